/*
 * Handles a click on the seat at a zero-based position in a room, choosing the outcome by
 * activity.role. Roles 1 and 2 get a seat dialog whose callback maps the clicked view id to a
 * view-model call or to the online user list. Any other role requests the seat directly. Room
 * state comes from activity.bean, and every request carries activity.id.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.telvitia.developer.view.MyDialog
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailClickEmptyPit
import com.dalratix.coner.ybxq.ui.page0.room.onlineuser.OnlineUserActivity
import org.jetbrains.anko.startActivityForResult

class WheatViewClickListener constructor(val position: Int, val activity: RoomActivity) : OnBaseClickListener() {

    override fun onBaseClick(v: View?) {
        // This is null when the bean or its house_pit is absent, and most calls below then fall
        // back to seat number 0.
        val item = activity.bean?.house_pit?.get(position)
        when (activity.role) {
            1, 2 -> {
                // While house_user.game_status is 1, only position 8 stays usable for roles 1 and
                // 2.
                if (position!=8 && activity.bean?.house_user?.game_status == 1) {
                    ToastUtils.showShort("当前不可操作")
                    return
                }
                activity.dialogRoomDetailClickEmptyPit = DialogRoomDetailClickEmptyPit(
                        activity.mContext,
                        item?.shutup,
                        item?.prohibit?:null,
                        { viewId ->
                            // actions by the id of the clicked dialog view
                            when (viewId) {
                                // Flips the prohibit flag: a current 0 sends 1, and anything else
                                // sends 0.
                                2131297622 -> {
                                    activity.mViewModel.switchProhibit(activity.id, "", if (item?.prohibit == 0) item?.pit_number
                                            ?: null!! else item?.pit_number ?: 0, if (item?.prohibit == 0) 1 else 0)
                                }
                                // Flips shutup: a current 1 sends 2, and anything else, null
                                // included, sends 1.
                                2131297646 -> {
                                    activity.mViewModel.pitShutup(activity.id, if (item?.shutup == 1) 2 else 1, item?.pit_number ?: 0)
                                }
                                // Clearing runs only after the confirm button, and it targets
                                // position + 1 rather than pit_number.
                                2131297602 -> {
                                    DialogHelper.showDialog(
                                            activity.mContext,
                                            MyDialog.DialogEntity("温馨提示", "确定要清空此麦位的魅力值吗？", "取消", { }, "确定",
                                                    { _ -> activity.mViewModel.clearCardiac(activity.id, position + 1) }),
                                            true
                                    )
                                }
                                2131297699 -> {
                                    activity.mViewModel.applyWheat(activity.id, item?.pit_number ?: 0)
                                }
                                // Opens the online user list with request code 5, passing the room
                                // id and this seat's pit_number.
                                2131297633 -> {
                                    activity.startActivityForResult<OnlineUserActivity>(5,
                                            "id" to activity.id, "pit_number" to item?.pit_number)
                                }
                                else -> {
                                }
                            }
                        })
                // The dialog is stored on the activity before it is shown, so the activity keeps a
                // reference to the open instance.
                activity.dialogRoomDetailClickEmptyPit?.show()
            }
            else -> {
                // Requests seat position + 1 only if it is within MaxNum and prohibit is not 0. A
                // null item passes the prohibit check. For example, position 4 requests seat 5,
                // which needs MaxNum to be at least 5.
                if (position + 1 <= activity.MaxNum && item?.prohibit != 0) activity.mViewModel.applyWheat(activity.id, position + 1)
            }
        }
    }
}
