package com.dalratix.coner.ybxq.ui.page0.room.util

/**
 *  福袋: who opened which bag (gift_name) and the gift that came out of it.
 */
class FuDaiBean {
    var nickname: String = ""
    var gift_name: String = ""
    var name: String = ""
    var picture: String = ""
    var number: String = ""
}
