package com.dalratix.coner.ybxq.ui.page2.focus

import com.dalratix.coner.ybxq.ui.main.InRoomBean

/**
 * One user of the follow or fans list. Fields start as 0, empty strings or a new InRoomBean, not
 * null.
 */
class FocusBean {
    // 0 离线 1 在线 2 在房间
    var online = 0
    var age = 0
    var inRoom = InRoomBean()
    var user_id = ""
    var nickname = ""
    var head_picture = ""
    var sex = ""
    var signature = ""
    var im_username = ""
}
