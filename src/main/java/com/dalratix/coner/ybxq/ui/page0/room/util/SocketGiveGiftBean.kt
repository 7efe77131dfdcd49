package com.dalratix.coner.ybxq.ui.page0.room.util

/**
 *  送礼 socket message (giveGift, giveGiftRoom, refresh2): the gift, who gave it from which seat
 *  and who got it on which seat.
 */
class SocketGiveGiftBean {
    var picture: String = ""
    var special: String = ""
    var number: Int = 0
    var price: Int = 0
    /** The gift's type (1 plays the banner); a queued "refresh2" entry carries that name here instead. */
    var type: Any? = null
    var room_name: String = ""
    var room_info: RoomInfo? = null
    var from_user: MutableList<User> = ArrayList()
    var to_user: MutableList<User> = ArrayList()

    class RoomInfo {
        var id: String = ""
    }

    class User {
        var user_id: String = ""
        var nickname: String = ""
        var head_picture: String = ""
        var pit_number: Int = 0
    }
}
