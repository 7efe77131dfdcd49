/*
 * Runs the room menu action for the clicked view id through the activity's view model. Ids not
 * listed do nothing.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailInputPwd

class RoomMoreMenuAction(private val listener: RoomActivityListener) : (Int) -> Unit {

    override fun invoke(id: Int) {
        when (id) {
            // tv_send quits the room here; shareBtn (收起房间) and lockBtn come from the close dialog.
            R.id.tv_send -> listener.activity.mViewModel.quitRoom(listener.activity.id)
            R.id.shareBtn -> listener.activity.onBackPressed()
            // Acts only when is_password is known. A value of 0 opens the input dialog to set a
            // password; any other value clears it by sending an empty string. A null bean or
            // house_user does nothing.
            R.id.lockBtn -> listener.activity.bean?.house_user?.is_password?.let {
                //没有密码设置密码，有密码去掉密码
                if (listener.activity.bean?.house_user?.is_password == 0)
                    DialogRoomDetailInputPwd(listener.activity) {
                        listener.activity.mViewModel.setRoomPassword(listener.activity.id, it)
                    }.show()
                else
                    listener.activity.mViewModel.setRoomPassword(listener.activity.id, "")
            }
        }
    }
}
