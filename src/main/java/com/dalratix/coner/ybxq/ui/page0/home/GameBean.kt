/*
 * Mutable holder for one room entry; each field starts with a non-null default, so readers need no
 * null checks.
 */
package com.dalratix.coner.ybxq.ui.page0.home

class GameBean {

    var type_id = 21
    var id = ""
    var label_id = 1
    var cover_picture = ""
    var head_picture = ""
    var nickname = ""
    var room_id = ""
    var room_name = ""
    var popularity = 0
    var label = ""
    var number = 0
    var label_name = ""
    var background_url = ""
    var greeting = ""
    var is_lock = 0
}
