package com.dalratix.coner.ybxq.ui.page0.room.util

/**
 *  礼物 (giftWall) or a backpack gift (userBackPack, which names it by gift_id).
 */
class GiftBean {
    var id: String = ""
    var gift_id: String = ""
    var name: String = ""
    var picture: String = ""
    /**
     * The effect played on giving: an svga or gif URL, or empty.
     */
    var special: String = ""
    /**
     * Null when the list gives none; read as 0.
     */
    var price: String? = null
    /**
     * How many the backpack holds.
     */
    var number: Int = 0
    var type: Int = 0// 5 DIY手绘
    var gift_type: Int = 0// 1 游币, 2 钻石

    /**
     * Set on giving: the seats it went to and the giver; local only.
     */
    var pits: String = ""
    var from_user_id: String = ""
}
