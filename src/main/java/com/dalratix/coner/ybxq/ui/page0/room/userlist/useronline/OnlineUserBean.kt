package com.dalratix.coner.ybxq.ui.page0.room.userlist.useronline

/**
 *  房间在线用户 (roomOnLine), with the user's place in the room.
 */
class OnlineUserBean {
    var user_id: String = ""
    var nickname: String = ""
    var head_picture: String = ""
    var age: Int = 0
    var sex: Int = 0// 1 男
    var manager: Int = 0// 1 管理员
    var is_master: Int = 0// 1 房主
    var in_pit: Int = 0// 1 在麦上
}
