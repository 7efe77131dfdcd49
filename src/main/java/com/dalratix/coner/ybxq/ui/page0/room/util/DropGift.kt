/*
 * Holds one air-drop gift record: order number, gift, picture and count.
 */
package com.dalratix.coner.ybxq.ui.page0.room.util

/**
 *  空投
 */
class DropGift {
    var order_sn: String = ""
    var gift_id: Int = 0
    var gift_name: String = ""
    var picture: String = ""
    var number: Int = 0
}
