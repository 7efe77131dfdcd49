/*
 * Maps a menu button id to an action on the chosen room user. Most ids call a room view model
 * method with the activity id, such as shutup, switchProhibit, underWheat or kickOutRoom. Others
 * show a clear confirmation dialog, start the report screen or show a send-diamond dialog. Most
 * branches fall back to an empty user id or pit 0 when the bean is null. The black-list and
 * give-diamond branches use !! and throw on a null bean. Unlisted ids do nothing.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.view.MyDialog
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogSendDiamond
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomUserInfoBean
import com.dalratix.coner.ybxq.ui.page2.report.ReportActivity
import org.jetbrains.anko.internals.AnkoInternals

internal class RoomMenuAction(
    private val activity: RoomActivity,
    private val  roomUserInfoBean: RoomUserInfoBean?
) : (Int) -> Unit {
    override fun invoke(id: Int) {
        when (id) {
            //禁麦
            R.id.banMicBtn -> {
                // A shutup of 1 sends mode 2, and any other value, including a null bean, sends
                // mode 1. The smart cast after the == 1 check lets the first call skip null
                // fallbacks.
                if (roomUserInfoBean?.shutup == 1) {
                    activity.mViewModel.shutup(activity.id, roomUserInfoBean.user_id, 2, roomUserInfoBean.pit)
                } else {
                    activity.mViewModel.shutup(activity.id, roomUserInfoBean?.user_id ?:"", 1, roomUserInfoBean?.pit ?: 0)
                }
            }
            R.id.banPitBtn -> {
                activity.mViewModel.switchProhibit(activity.id, roomUserInfoBean?.user_id ?:"", roomUserInfoBean?.pit ?: 0, 0)
            }
            //清空魅力值
            R.id.clearCharmBtn -> {
                // The cancel button runs EmptyViewAction, so only the confirm button leads to
                // clearCardiac.
                DialogHelper.showDialog(activity,
                    MyDialog.DialogEntity("提示", "确定要清空此麦位的魅力值吗？", "取消", EmptyViewAction,
                        "清空", ClearCardiacAction(activity, roomUserInfoBean)))
            }
            //举报
            R.id.reportBtns -> {
                // Starts the report screen with request code 0; the user_id extra is null when the
                // bean is null.
                AnkoInternals.internalStartActivityForResult(activity, ReportActivity::class.java, 0, arrayOf("user_id" to roomUserInfoBean?.user_id))
            }
            //下麦
            R.id.downPitBtn -> {
                activity.mViewModel.underWheat(activity.id, roomUserInfoBean?.user_id ?:"", roomUserInfoBean?.nickname ?: "")
            }

            //踢出房间
            R.id.kickOutBtn -> {
                activity.mViewModel.kickOutRoom(activity.id, roomUserInfoBean?.user_id ?:"", roomUserInfoBean?.nickname ?: "")
            }
            //房间黑名单
            R.id.blackBtn -> {
                // Sends 2 when is_black is 1, else 1. A null bean throws here, before the kick
                // below, which then runs for either value.
                activity.mViewModel.addBlackUser(roomUserInfoBean!!.user_id, if (roomUserInfoBean.is_black == 1) 2 else 1)
                activity.mViewModel.kickOutRoom(activity.id, roomUserInfoBean?.user_id ?:"", roomUserInfoBean?.nickname ?: "")
            }
            R.id.giveDiamondBtn->{
                // The bean must be non-null; its user id, head picture, nickname and user code go
                // to the dialog.
                DialogSendDiamond(activity,
                    roomUserInfoBean!!.user_id,
                    roomUserInfoBean.head_picture,
                    roomUserInfoBean.nickname,
                    roomUserInfoBean.user_code).show()
            }
        }
    }
}
