package com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star

/**
 * One prize won by a draw (api/GoldenApi/useTicketLuckyDraw); number is how many of it were won.
 * The list is also sent on over the socket as the "gift" of a luckDraw message.
 */
class ExploreGiftBean {
    var picture: String = ""
    var prize_title: String = ""
    var price = 0
    var number = 0
}
