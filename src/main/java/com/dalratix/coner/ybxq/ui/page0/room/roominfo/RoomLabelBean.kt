package com.dalratix.coner.ybxq.ui.page0.room.roominfo

/**
 *  房间类型 (roomLabel)
 */
class RoomLabelBean {
    var id: String = ""
    var room_type_name: String = ""
    /**
     * The type picked on the screen; local only.
     */
    var isChecked: Boolean = false
}
