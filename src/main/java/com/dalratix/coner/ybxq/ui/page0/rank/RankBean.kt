package com.dalratix.coner.ybxq.ui.page0.rank

/**
 * A wealth or charm board (api/UserRoomApi/richList, charmList): its rows in order.
 */
class RankBean {
    var list: MutableList<ListBean>? = null

    /**
     * One row: ranking starts at 1, number is the board's value, gift_user the user's id.
     */
    class ListBean {
        var ranking = 0
        var gift_user = ""
        var head_picture = ""
        var nickname = ""
        var age = 0
        var sex = 0
        var number = ""
    }
}
