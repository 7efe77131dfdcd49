/*
 * Holds one gift record for a room's day list: sender and receiver names and ids, the gift, counts
 * and time.
 */
package com.dalratix.coner.ybxq.ui.page2.accountflow.roomdaylist

class GiftDayHistroyBean {

    var gift_number: Int = 0
    var number: Int = 0
    var gift_name: String = ""
    var gift_picture: String = ""
    var user_nickname: String = ""
    var gift_user_nickname: String = ""
    var time: String = ""
    var user_id: String = ""
    var gift_user_id: String = ""
}
