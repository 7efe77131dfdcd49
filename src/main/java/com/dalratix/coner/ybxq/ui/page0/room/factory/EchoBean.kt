package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailUserInfo

/**
 * Shows the room's user info dialog for the card in the bundle: "BEAN" the roomUerInfo answer,
 * "ROLE" the room role of the viewer, who acts on the user through RoomUserAction.
 */
object EchoBean {

    fun showUserIOwnInfoDialog(fragmentManager: FragmentManager, bundle: Bundle) {
        UserInfoDialogFragment().apply { arguments = bundle }.show(fragmentManager, "userInfoDialog")
    }

    class UserInfoDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val activity = requireActivity() as RoomActivity
            val bean = (requireArguments().getSerializable("BEAN") as RoomViewModel.roomUerInfoClass).roomUerInfo
            return DialogRoomDetailUserInfo(activity, requireArguments().getInt("ROLE"), activity.pit, bean, null, RoomUserAction(activity, bean))
        }
    }
}
