package com.dalratix.coner.ybxq.ui.page0.room.dialog.music

/**
 * One sound effect of Api/UserRoomApi/soundList: special is the audio played on tap. The dialog
 * adds one more entry named "播放器" (the local music player), which has no picture.
 */
class MusicBean {
    var name: String = ""
    var picture: String = ""
    var special: String = ""
}
