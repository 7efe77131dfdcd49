/*
 * Holds a red-packet-rain event: its order number, title and image strings, packet color and a
 * down_time integer.
 */
package com.dalratix.coner.ybxq.ui.page0.room.util

/**
 *  红包雨
 */
class RedPacketRain {
    var order_sn: String = ""
    var activity_title: String = ""
    var activity_title_img: String = ""
    var activity_icon: String = ""
    var activity_bg_img: String = ""
    var redpack_image: String = ""
    var redpack_color: String = ""
    var down_time: Int = 0
}
