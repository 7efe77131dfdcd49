package com.dalratix.coner.ybxq.ui.main

import com.alibaba.fastjson.annotation.JSONField

/**
 * The user the signed-in user follows into rooms (getFollow), kept in prefs as "follow".
 */
class FollowBean {
    var follow_user_id: String = ""
    var nickname: String = ""
    @JSONField(name = "head_picture")
    var headPicture: String = ""
    var room_id: String = ""
}
