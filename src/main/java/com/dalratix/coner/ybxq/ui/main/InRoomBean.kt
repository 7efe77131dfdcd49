package com.dalratix.coner.ybxq.ui.main

/**
 * The room a user is in now; id is empty when the user is in no room.
 */
class InRoomBean {
    var id: String = ""
    var name: String = ""
    var cover_picture: String = ""
}
