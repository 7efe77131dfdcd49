/*
 * Handles a tap on the seat at a fixed position in the room's seat list, choosing the action by
 * who sits there. For another user's seat, type 1 asks the view model for that user's info. Type 2
 * opens the room-info dialog, whose choices go to RoomInfoCallback. The signed-in user's own seat
 * opens their own menu, unless a game is running.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailRoomInfo
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailUserInfoMy
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import org.jetbrains.anko.startActivityForResult

class WheatViewItemListener(private val position: Int, val activity: RoomActivity) :
    OnBaseClickListener() {

    override fun onBaseClick(v: View?) {
        //麦位列表不为空时才能点击
        if (activity.bean?.house_pit?.isNotEmpty() == true) {
            // position must lie within house_pit's size; the check above only rules out an empty
            // list.
            val specifiedHousePitBean =
                activity.bean?.house_pit?.get(position)
            // A seat whose user_id is null counts as someone else's. If its type is neither 1 nor
            // 2, nothing happens.
            if (specifiedHousePitBean?.user_id != AppInstance.getInstance().user.user_id) {
                //如果是用户
                if (specifiedHousePitBean?.type == 1) {
                    // Falls back to an empty user id if the seat's id is null.
                    activity.mViewModel.roomUerInfo(activity.id, specifiedHousePitBean?.user_id ?: "")
                } else if (specifiedHousePitBean?.type == 2) {
                    // The viewer's room role is passed so the dialog can match its choices to that
                    // role.
                    DialogRoomDetailRoomInfo(
                        activity.mContext,
                        activity.role,
                        RoomInfoCallback(
                            this,
                            specifiedHousePitBean
                        )
                    ).show()
                }
            } else {
                // While game_status is 1, the own-seat menu is not shown at all.
                if (activity.bean?.house_user?.game_status == 1) return
                // The dialog passes back the clicked view id: tv_mic_up calls upMic and
                // riv opens the personal page marked as the user's own.
                DialogRoomDetailUserInfoMy(activity.mContext, activity.isInPit()) {
                    when (it) {
                        R.id.tv_mic_up -> activity.upMic()
                        R.id.riv -> {
                            val user = AppInstance.getInstance().user
                            // Uses request code 0, so the result comes back to the room activity.
                            activity.startActivityForResult<PersonalPageActivity>(
                                0,
                                "user_id" to user.user_id,
                                "isMyInfo" to true
                            )
                        }

                    }
                }.show()
            }
        }
    }
}
