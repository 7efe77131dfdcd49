/*
 * One online room user; text fields default to empty, numbers to 0.
 */
package com.dalratix.coner.ybxq.ui.page0.room.onlineuser

/**
 *  房间在线用户 (roomOnLine)
 */
class OnlineUserBean {
    var user_id: String = ""
    var nickname: String = ""
    var head_picture: String = ""
    var age: Int = 0
    var sex: Int = 0// 1 男
}
