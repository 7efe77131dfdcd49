/*
 * Handles taps in the room user dialog by view id. It opens chat, the personal page or the admin
 * detail dialog, toggles follow, or adds the give-gift fragment. The admin dialog gets a
 * RoomMenuAction for the same bean, so its menu taps reach the moderation calls there. Unlisted
 * ids do nothing.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.os.Bundle
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailAdmin
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.GiveGiftFragment
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomUserInfoBean
import com.dalratix.coner.ybxq.ui.page1.news.chat.ChatActivity
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import org.jetbrains.anko.internals.AnkoInternals
import java.io.Serializable

internal class RoomUserAction(
    private val activity: RoomActivity,
    private val roomUserInfoBean: RoomUserInfoBean?
) : (Int) -> Unit {
    override fun invoke(id: Int) {
        when (id) {
            R.id.privateLetterBtn -> {
                // Chat is keyed by im_username under conversationId, not by user_id.
                AnkoInternals.internalStartActivityForResult(activity, ChatActivity::class.java, 0, arrayOf("conversationId" to roomUserInfoBean?.im_username))
            }
            R.id.moreBtn -> {
                // The bean must be non-null here; both the activity role and the user's room_role
                // go to the dialog.
                DialogRoomDetailAdmin(activity, activity.role, roomUserInfoBean!!.room_role, roomUserInfoBean, RoomMenuAction(activity, roomUserInfoBean)).show()
            }
            //个人资料
            R.id.riv,R.id.personalBtn -> {
                AnkoInternals.internalStartActivityForResult(activity, PersonalPageActivity::class.java, 0, arrayOf("user_id" to roomUserInfoBean?.user_id))
            }
            //加粉或取关
            R.id.followBtn -> {
                // Elvis binds tighter than ==, so a null follow counts as 0 and sends 1; any other
                // value sends 2.
                if (roomUserInfoBean?.follow ?: 0 == 0) activity.mViewModel.followRoomUser(roomUserInfoBean?.user_id?:"", 1)
                else activity.mViewModel.followRoomUser(roomUserInfoBean?.user_id?: "", 2)
            }
            R.id.giveGiftBtn -> {
                // An in_room of 0 shows a toast, while a null bean or any value other than 0 or 1
                // does nothing.
                when (roomUserInfoBean?.in_room) {
                    0 -> ToastUtils.showShort("用户不在此房间")
                    1 -> {
                        // The fragment is only added when the room bean and its house_pit exist,
                        // because house_pit is cast to Serializable for the arguments.
                        if (activity.bean != null && activity.bean!!.house_pit != null) {
                            GiveGiftFragment(activity.navigationBarHeight).apply {
                                arguments = Bundle().apply {
                                    putInt("pit", roomUserInfoBean!!.pit)
                                    putSerializable("bean", this@RoomUserAction.activity.bean?.house_pit as Serializable)
                                    putString("id", this@RoomUserAction.activity.id)
                                    putString("chatrooms", this@RoomUserAction.activity.bean?.house_user?.chatrooms)
                                }
                                // Inside apply, this is the fragment, so the new fragment is added
                                // under the tag giveGiftFragment.
                                this@RoomUserAction.activity.safeAddFragment(this, "giveGiftFragment")
                            }
                        }
                    }
                }
            }
        }
    }
}
