package com.dalratix.coner.ybxq.ui.page2.personalpage

/**
 * A gift row: the gift wall of a user's page, and the received / given / picked-up lists of
 * MyGiftActivity. Fields start as "" or 0, not null.
 */
class MyGiftBean {
    var name = ""
    var picture = ""
    var number = "0"
    var add_time = ""
    var gift_name = ""
    var gift_picture = ""
    // 2 钻石礼物
    var type = 0
    // 送礼人
    var user_id = ""
    var user_nickname = ""
    // 收礼人
    var gift_user = ""
    var gift_user_nickname = ""
    // 1 不在礼物墙上显示
    var is_hide = 0
}
