package com.dalratix.coner.ybxq.ui.page0.room.util

import java.io.Serializable

/**
 *  What a seat is given to (request 4): a user by user_id (type 1) or a room by id (type 2).
 *  Comes through the Intent, so it is Serializable.
 */
class FollowRoomBean : Serializable {
    var id: String = ""
    var user_id: String = ""
}
