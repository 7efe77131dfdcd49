/*
 * Models a chat message in a room: its type, its text and text color, its time, the sending and
 * receiving users, and an extension object for extra fields. The nested classes are plain holders
 * whose fields have defaults.
 */
package com.dalratix.coner.ybxq.ui.page0.room.util

import com.dalratix.coner.ybxq.ui.main.Level

class IMRoomMessage {
    var msgId: String = ""
    var msgType: String = ""
    var msgTypeName: String = ""
    var from_user: User? = null
    var to_user: User? = null
    var msgText: String = ""
    var msgTextColor: String = ""
    var msgTime: String = ""
    var msgExtObj: MsgExtObj? = null

    class User {
        var user_id: String = ""
        var nickname: String = ""
        var head_picture: String = ""
        var pit_number: String=""
        var duan: String = ""
        var level: String = ""
        var role: Int = 0
        //贵族
        var nobility_name: String = ""
        var nobility_color: String = ""
        /**
         * Each defaults to a new Level, so a freshly built User holds no null levels.
         */
        var wealthLevel: Level = Level()
        var charmLevel: Level = Level()
        var experienceLevel: Level = Level()
    }

    class MsgExtObj {
        var image: String = ""
        var name: String = ""
        var number: String = ""
        var ext: String = ""
        var add_number: Int=1
    }
}
