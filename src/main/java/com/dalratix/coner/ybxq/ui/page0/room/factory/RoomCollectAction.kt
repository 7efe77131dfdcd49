/*
 * Maps a clicked view id to a room action using state read from listener.activity: its id, bean
 * and mViewModel. Ids other than the two handled ones fall through and do nothing.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.room.followpeople.FollowPeopleActivity
import org.jetbrains.anko.startActivityForResult

class RoomCollectAction(private val listener: RoomActivityListener) : (Int) -> Unit {

    override fun invoke(id: Int) {
        when (id) {
            // collectBtn collects the room; shareBtn opens FollowPeopleActivity with the room details.
            R.id.collectBtn -> listener.activity.mViewModel.collectRoom(listener.activity.id)
            // The result comes back under request code 6. A null bean or house_user leaves
            // room_name and popularity null.
            R.id.shareBtn -> listener.activity.startActivityForResult<FollowPeopleActivity>(
                6,
                "room_id" to listener.activity.id,
                "room_name" to listener.activity.bean?.house_user?.room_name,
                "popularity" to listener.activity.bean?.house_user?.popularity,
                "headUrl" to ((if (listener.activity.bean?.house_user?.cover_picture.isNullOrEmpty()) listener.activity.bean?.house_user?.head_picture
                    ?: "" else listener.activity.bean?.house_user?.cover_picture ?: ""))
            )
        }
    }

}
