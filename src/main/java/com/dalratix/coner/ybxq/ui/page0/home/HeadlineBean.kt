/*
 * Mutable headline record: gift name and image, sender and receiver names, ids and avatars, plus
 * the number and add_time strings.
 */
package com.dalratix.coner.ybxq.ui.page0.home

class HeadlineBean {

    var type = 0
    var gift_name = ""
    var gift_img = ""
    var user_name = ""
    var to_user_name = ""
    var user_id = ""
    var to_user_id = ""
    var user_head_picture = ""
    var to_user_head_picture = ""
    var number = ""
    var add_time = ""
}
