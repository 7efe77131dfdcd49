package com.dalratix.coner.ybxq.ui.page0.room.util

/**
 *  扭一扭 (luckDraw_room, luckDraw_all): who drew, and the prizes.
 */
class SocketEggBean {
    var nickname: String = ""
    var identifier: String = ""
    var gift: MutableList<Gift> = ArrayList()

    class Gift {
        var prize_title: String = ""
        var number: Int = 0
        var picture: String = ""
        var price: Int = 0
    }
}
