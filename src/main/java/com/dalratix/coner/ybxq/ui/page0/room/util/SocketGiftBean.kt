package com.dalratix.coner.ybxq.ui.page0.room.util

/**
 *  送礼 socket message read with number and the recipients' pit_number as text.
 */
class SocketGiftBean {
    var picture: String = ""
    var special: String = ""
    var number: String = ""
    var price: Int = 0
    var type: Int = 0
    var from_user: MutableList<FromUser> = ArrayList()
    var to_user: MutableList<ToUser> = ArrayList()

    class FromUser {
        var user_id: String = ""
        var nickname: String = ""
        var pit_number: Int = 0
    }

    class ToUser {
        var user_id: String = ""
        var nickname: String = ""
        var pit_number: String = ""
    }
}
