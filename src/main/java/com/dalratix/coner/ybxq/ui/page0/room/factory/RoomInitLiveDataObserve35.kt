/*
 * Handles the result of a room-entry check. A status of 1 shows the returned message. Any other
 * status makes the activity leave its current room and join bean.room_id. Owners join with an
 * empty password, and other rooms without a password pass bean.t. Password rooms first take input
 * through DialogRoomDetailInputPwd and check it in the view model, which is asynchronous: the bean
 * waits in pendingBean until the single observer on checkRoomPasswordSuccess joins with the
 * result.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.content.Intent
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailInputPwd

class RoomInitLiveDataObserve35(private val activity:RoomActivity)
    :(RoomViewModel.UserForbidClass)->Unit{

    /**
     * Holds the bean of the latest password attempt. The observer takes it and clears it, so an
     * emission with no new attempt behind it joins nothing.
     */
    private var pendingBean: RoomViewModel.UserForbidClass? = null
    /**
     * Makes sure the observer is registered once per instance, however many times the dialog is
     * confirmed.
     */
    private var passwordObserved = false

    override fun invoke(bean: RoomViewModel.UserForbidClass) {
        if (bean.userForbid.status == 1) {
            ToastUtils.showShort(bean.userForbid.message)
        } else {
            if (bean.userForbid.house_owner == 1) {
                val intentData = Intent()
                intentData.putExtra("id", bean.room_id)
                intentData.putExtra("password", "")
                // Every join path sets both flags and then calls exitRoom2 before joinRoom.
                activity.isFirst = true
                activity.isFirstShowDriver = true
                activity.exitRoom2()
                activity.joinRoom(intentData)
            } else {
                if (bean.userForbid.is_password == 1) {
                    //弹出密码输入框
                    DialogRoomDetailInputPwd(
                        activity.mContext
                    ) {
                        if (!passwordObserved) {
                            passwordObserved = true
                            activity.observe(activity.mViewModel.checkRoomPasswordSuccess){ result ->
                                val target = pendingBean ?: return@observe
                                pendingBean = null
                                val intentData = Intent()
                                intentData.putExtra("id", target.room_id)
                                // The joined password is the success value from the check, not the
                                // text the dialog returned.
                                intentData.putExtra("password", result.toString())
                                activity.isFirst = true
                                activity.isFirstShowDriver = true
                                activity.exitRoom2()
                                activity.joinRoom(intentData)
                            }
                        }
                        // The bean is stored before the check is requested, so the observer finds
                        // it when the result arrives.
                        pendingBean = bean
                        activity.mViewModel.checkRoomPassword(bean.room_id, it)

                    }.show()
                } else {
                    val intentData = Intent()
                    intentData.putExtra("id", bean.room_id)
                    intentData.putExtra("password", bean.t.toString())
                    activity.isFirst = true
                    activity.isFirstShowDriver = true
                    activity.exitRoom2()
                    activity.joinRoom(intentData)
                }
            }

        }
    }


}
