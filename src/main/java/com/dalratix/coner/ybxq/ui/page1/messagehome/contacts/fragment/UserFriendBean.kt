/*
 * Holds one friend-list entry: online and age as Int, room details in an InRoomBean, and every
 * other field a String defaulting to empty.
 */
package com.dalratix.coner.ybxq.ui.page1.messagehome.contacts.fragment

import com.dalratix.coner.ybxq.ui.main.InRoomBean

class UserFriendBean {

    var online = 0

    var age = 0

    var inRoom = InRoomBean()

    var id = ""
    var friend_id = ""
    var nickname = ""
    var head_picture = ""
    var sex = ""
    var signature = ""
    var rank_id = ""
    var im_username = ""

}
