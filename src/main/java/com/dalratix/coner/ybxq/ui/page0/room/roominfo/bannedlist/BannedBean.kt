package com.dalratix.coner.ybxq.ui.page0.room.roominfo.bannedlist

/**
 *  禁言 / 禁麦 名单 (roomBannedList, roomForbidList)
 */
class BannedBean {
    var user_id: String = ""
    var nickname: String = ""
    var head_picture: String = ""
    var age: Int = 0
    var sex: String = ""// "1" 男
}
