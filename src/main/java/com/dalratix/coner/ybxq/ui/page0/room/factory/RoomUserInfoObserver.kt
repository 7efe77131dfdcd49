/*
 * Reacts to a room user info result. Info with a non-empty user_id shows a new detail dialog,
 * stored back on the activity. The dialog gets the previous dialog and a RoomUserAction. Null info
 * opens the personal page for ruic.user_id instead. Non-null info with an empty user_id does
 * nothing.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailUserInfo
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import org.jetbrains.anko.internals.AnkoInternals

internal class RoomUserInfoObserver(private val activity: RoomActivity) : (RoomViewModel.roomUerInfoClass) -> Unit {
    override fun invoke(ruic: RoomViewModel.roomUerInfoClass) {
        if (ruic.roomUerInfo != null) ruic.roomUerInfo!!.run {
            if (!this.user_id.isNullOrEmpty()) {
                // The old roomUserInfoDialog is passed in before the field is overwritten with the
                // new dialog.
                activity.roomUserInfoDialog = DialogRoomDetailUserInfo(activity.mContext, activity.role, activity.pit, this, activity.roomUserInfoDialog, RoomUserAction(activity, this))
                        .apply {
                            show()
                        }
            }
        } else AnkoInternals.internalStartActivityForResult(activity, PersonalPageActivity::class.java, 0, arrayOf("user_id" to ruic.user_id))
    }
}
