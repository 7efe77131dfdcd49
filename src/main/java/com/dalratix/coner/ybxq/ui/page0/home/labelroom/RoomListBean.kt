package com.dalratix.coner.ybxq.ui.page0.home.labelroom

/**
 * One room card of the hot / new / per-type room lists; id is the room opened on a tap.
 */
class RoomListBean {
    var id = ""
    var room_name = ""
    var cover_picture = ""
    var head_picture = ""
    var nickname = ""
    var label_name = ""
    var popularity = 0
}
