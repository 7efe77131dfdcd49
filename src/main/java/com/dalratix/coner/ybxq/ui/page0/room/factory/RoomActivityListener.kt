/*
 * Turns taps on the voice room screen into actions: opening the user list, report and settings
 * screens for a result, showing the gift, rank, emoji, music and menu dialogs, switching the
 * user's mic, and leaving the room. RoomActivityListener keeps the RoomActivity and compares each
 * clicked view with views looked up by id at click time. Dialogs report a choice back through
 * callbacks to handler objects that take this listener and reach the screen through its activity
 * property. Several branches depend on state the activity fills in later, such as bean, mPit and
 * the cached dialogRoomRank, dialogEmoji and dialogMusic, so taps made before the room data loads
 * mostly do nothing.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.ui.main.FollowBean
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailClose
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailFollow
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailSet
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailShare
import com.dalratix.coner.ybxq.ui.page0.room.dialog.emoji.DialogEmoji
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.GiveGiftFragment
import com.dalratix.coner.ybxq.ui.page0.room.dialog.music.DialogMusic
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.roominfo.RoomInfoActivity
import com.dalratix.coner.ybxq.ui.page0.room.userlist.UserListActivity
import com.dalratix.coner.ybxq.ui.page2.report.ReportActivity
import com.dalratix.coner.ybxq.widget.CenterDrawableCheckBox
import com.makeramen.roundedimageview.RoundedImageView
import java.io.Serializable
import org.jetbrains.anko.internals.AnkoInternals
import kotlin.jvm.internal.Ref

/**
 * 点击事件,产出时机：点击事件
 */
class RoomActivityListener constructor(context: RoomActivity) : OnBaseClickListener() {
    private val roomActivity: RoomActivity = context

    /**
     * The room screen these clicks act on, for the handlers that take this listener.
     */
    val activity: RoomActivity
        get() = roomActivity

    /**
     * `when (v)` checks branches by equality against views found at the moment of the click, so
     * the first matching branch runs. A view that matches no branch leaves the click with no
     * effect.
     */
    override fun onBaseClick(v: View?) {
        when (v) {
            // Opens the user list with request code 7, so its result comes back to the activity's
            // onActivityResult under 7. The chatrooms and bean extras are null if the room data
            // has not loaded yet.
            roomActivity.findViewById<TextView>(R.id.roomTitleText) -> {//房间用户列表
                AnkoInternals.internalStartActivityForResult(
                    roomActivity, UserListActivity::class.java, 7,
                    arrayOf(
                        "id" to roomActivity.id,
                        "chatrooms" to roomActivity.bean?.house_user?.chatrooms,
                        "role" to roomActivity.role,
                        "bean" to roomActivity.bean?.house_user
                    )
                )
            }
            // Same target, request code and extras as the title text, so both views open the same
            // list.
            roomActivity.findViewById<TextView>(R.id.hotText) -> {//房间用户列表
                AnkoInternals.internalStartActivityForResult(
                    roomActivity, UserListActivity::class.java, 7,
                    arrayOf(
                        "id" to roomActivity.id,
                        "chatrooms" to roomActivity.bean?.house_user?.chatrooms,
                        "role" to roomActivity.role,
                        "bean" to roomActivity.bean?.house_user
                    )
                )
            }
            roomActivity.findViewById<ImageView>(R.id.sendGiftBtn) -> {//赠礼物
                // The gift dialog opens only once the seat list exists. The list is cast to
                // Serializable for the bundle, so its runtime type must implement Serializable or
                // the cast throws ClassCastException.
                if (roomActivity.bean?.house_pit != null) {
                    // A new gift fragment is built on every tap, with the current room id and chat
                    // room id as arguments.
                    val dialogFragment = GiveGiftFragment(roomActivity.navigationBarHeight)
                    val bundle = Bundle()
                    bundle.putSerializable("bean", roomActivity.bean?.house_pit as Serializable)
                    bundle.putString("id", roomActivity.id)
                    bundle.putString("chatrooms", roomActivity.bean?.house_user?.chatrooms)
                    dialogFragment.arguments = bundle
                    roomActivity.safeAddFragment(dialogFragment, "giveGiftFragment")
                }
            }
            roomActivity.findViewById<ImageView>(R.id.closeBtn) -> {//退出房间
                // The close dialog shows only when house_user is present. `is_password!!` throws
                // if that flag is null. The callback gets the id of the view chosen in the dialog.
                roomActivity.bean?.house_user?.let {
                    DialogRoomDetailClose(
                        roomActivity,
                        roomActivity.role,
                        roomActivity.bean?.house_user?.is_password!!
                    ) { requestCode ->
                        when (requestCode) {
                            // Only collectBtn (退出房间) leaves the room. It leaves the chat room and
                            // drops observers before finish(). shareBtn and lockBtn go to RoomMoreMenuAction.
                            R.id.collectBtn -> {
                                roomActivity.rongRoomManager.leaveChatRoom(roomActivity.voiceManager)
                                roomActivity.disObserver()
                                roomActivity.finish()
                            }
                            else -> RoomMoreMenuAction(this).invoke(requestCode)
                        }
                    }.show()
                }
            }
            roomActivity.findViewById<RoundedImageView>(R.id.iv_follow) -> {

                // follow (the user this one follows into rooms) is read when the dialog opens;
                // RoomFollowClickHandler acts on it.
                val follow = AppInstance.getInstance().follow
                DialogRoomDetailFollow(roomActivity.mContext) {
                    // The follow value is wrapped in a Ref.ObjectRef with element preset, so the
                    // handler gets a mutable holder that starts at the value read when the dialog
                    // opened.
                    RoomFollowClickHandler(this, Ref.ObjectRef<FollowBean>().apply { element = follow }).invoke(it)
                }.show()
            }
            roomActivity.findViewById<TextView>(R.id.roomRankBtn) -> {//房间榜
                // One rank fragment is created and kept on the activity. Later taps reuse it and
                // only replace its arguments with the current room id.
                if (roomActivity.dialogRoomRank == null) {
                    roomActivity.dialogRoomRank = FragmentRoomRank()
                }
                val dialogFragment = roomActivity.dialogRoomRank
                roomActivity.bean?.house_pit
                dialogFragment?.arguments = Bundle().apply {
                    putString("id", roomActivity.id)
                }

                // The cached field is cast to DialogFragment? for safeAddFragment and added under
                // the tag "dialogRoomRank".
                roomActivity.safeAddFragment(
                    roomActivity.dialogRoomRank as DialogFragment?,
                    "dialogRoomRank"
                )
            }
            roomActivity.findViewById<TextView>(R.id.reportBtn) -> {//举报
                // The report screen opens with request code 0 and gets only the room id.
                AnkoInternals.internalStartActivityForResult(
                    roomActivity, ReportActivity::class.java, 0,
                    arrayOf("id" to roomActivity.id)
                )
            }

            roomActivity.findViewById<ImageView>(R.id.sendMessageBtn) -> {//发送消息
                roomActivity.showMessageInputDialog()
            }
            roomActivity.findViewById<ImageView>(R.id.iv_mic_open) -> {//开麦
                // mPit caches the current user's seat. With a seat, shutup == 1 shows the mic-ban
                // toast and `return` leaves onBaseClick. Otherwise a voice of 1 sends
                // switchVoice(id, 2), and any other value, null included, sends 1.
                if (roomActivity.mPit != null) {
                    if (roomActivity.mPit?.shutup == 1) {
                        ToastUtils.showShort("你已被禁麦")
                        return
                    }
                    if (roomActivity.mPit?.voice == 1) {
                        roomActivity.mViewModel.switchVoice(roomActivity.id, 2)
                    } else {
                        roomActivity.mViewModel.switchVoice(roomActivity.id, 1)
                    }
                } else {
                    // With no cached seat, the loop looks for the seat whose user_id equals the
                    // logged-in user's id and caches it in mPit, so later taps take the branch
                    // above. If no seat matches, nothing happens. Since forEach is inline,
                    // `return` exits onBaseClick itself.
                    roomActivity.bean?.house_pit?.forEach {
                        if (it.user_id == AppInstance.getInstance().user?.user_id) {
                            roomActivity.mPit = it
                            if (it.shutup == 1) {
                                ToastUtils.showShort("你已被禁麦")
                                return
                            }
                            if (it.voice == 1) {
                                roomActivity.mViewModel.switchVoice(roomActivity.id, 2)
                            } else {
                                roomActivity.mViewModel.switchVoice(roomActivity.id, 1)
                            }
                        }
                    }
                }
            }
            roomActivity.findViewById<ImageView>(R.id.iv_face) -> {//表情
                // The emoji dialog is built once and reused. It takes cb_sound's state at
                // creation, and its callback writes the dialog's toggle back into cb_sound.
                // `bean!!` throws if the room data has not loaded.
                if (roomActivity.dialogEmoji == null) {
                    roomActivity.dialogEmoji = DialogEmoji(roomActivity.mContext,
                        roomActivity.findViewById<CenterDrawableCheckBox>(R.id.cb_sound).isChecked,
                        roomActivity.bean!!,
                        RoomEmojiClickHandler(this),
                        { _, isChecked ->
                            roomActivity.findViewById<CenterDrawableCheckBox>(R.id.cb_sound).isChecked = isChecked
                        })
                }
                roomActivity.dialogEmoji?.show()

                // The face icon switches to drawable level 1 while the dialog is open. The dismiss
                // listener, set again on every tap, resets it to level 0.
                roomActivity.findViewById<ImageView>(R.id.iv_face).setImageLevel(1)
                roomActivity.dialogEmoji?.setOnDismissListener {
                    // 点击其他的地方让其消失
                    val drawable1 = roomActivity.findViewById<ImageView>(R.id.iv_face).drawable
                    drawable1.level = 0
                }
            }
            roomActivity.findViewById<ImageView>(R.id.iv_music) -> {//音乐
                // Music needs the same seat and mic-ban checks as the mic toggle before the dialog
                // can open.
                if (roomActivity.mPit != null) {
                    if (roomActivity.mPit?.shutup == 1) {
                        ToastUtils.showShort("你已被禁麦")
                        return
                    }

                    // Like the emoji dialog, the music dialog is created once and cached, with
                    // RoomMusicClickHandler as its handler on this path.
                    if (roomActivity.dialogMusic == null) {
                        roomActivity.dialogMusic = DialogMusic(roomActivity.mContext,
                            roomActivity.findViewById<CenterDrawableCheckBox>(R.id.cb_sound).isChecked,
                            roomActivity.bean!!,
                            RoomMusicClickHandler(this),
                            { _, isChecked ->
                                roomActivity.findViewById<CenterDrawableCheckBox>(R.id.cb_sound).isChecked = isChecked
                            })
                    }
                    roomActivity.dialogMusic?.show()

                    // Level 1 marks the music icon as active, and dismissing the dialog sets it
                    // back to 0.
                    roomActivity.findViewById<ImageView>(R.id.iv_music).setImageLevel(1)
                    roomActivity.dialogMusic?.setOnDismissListener {
                        // 点击其他的地方让其消失
                        val drawable1 =
                            roomActivity.findViewById<ImageView>(R.id.iv_music).drawable
                        drawable1.level = 0
                    }
                } else {
                    // Same seat lookup as the mic toggle, caching mPit and stopping all of
                    // onBaseClick on a mic ban.
                    roomActivity.bean?.house_pit?.forEach {
                        if (it.user_id == AppInstance.getInstance().user?.user_id) {
                            roomActivity.mPit = it
                            if (it.shutup == 1) {
                                ToastUtils.showShort("你已被禁麦")
                                return
                            }
                            // On this path a newly created dialog gets MusicSelectAction instead.
                            // Because the dialog is cached, whichever path creates it first fixes
                            // its handler for later taps.
                            if (roomActivity.dialogMusic == null) {
                                roomActivity.dialogMusic = DialogMusic(roomActivity.mContext,
                                    roomActivity.findViewById<CenterDrawableCheckBox>(R.id.cb_sound).isChecked,
                                    roomActivity.bean!!,
                                    MusicSelectAction(this),
                                    { _, isChecked ->
                                        roomActivity.findViewById<CenterDrawableCheckBox>(R.id.cb_sound).isChecked =
                                            isChecked
                                    })
                            }
                            roomActivity.dialogMusic?.show()

                            roomActivity.findViewById<ImageView>(R.id.iv_music).setImageLevel(1)
                            roomActivity.dialogMusic?.setOnDismissListener {
                                // 点击其他的地方让其消失
                                val drawable1 =
                                    roomActivity.findViewById<ImageView>(R.id.iv_music).drawable
                                drawable1.level = 0
                            }

                        }
                    }
                }
            }
            roomActivity.findViewById<ImageView>(R.id.settingBtn) -> {//房间设置
                // Room settings open with request code 2 and pass the room id and the user's role.
                AnkoInternals.internalStartActivityForResult(
                    roomActivity, RoomInfoActivity::class.java, 2,
                    arrayOf(
                        "id" to roomActivity.id,
                        "role" to roomActivity.role
                    )
                )
            }
            roomActivity.findViewById<ImageView>(R.id.shareBtn) -> {//房间分享
                // Nothing shows before bean loads. The dialog gets the current collected state;
                // RoomCollectAction shares (shareBtn) or collects (collectBtn).
                roomActivity.bean?.let {
                    // The dialog starts from house_user.collected, which is read without a null
                    // check on house_user.
                    DialogRoomDetailShare(
                        roomActivity,
                        it.house_user.collected
                    ) {
                        // Inside this lambda, `it` is the code the dialog reports, not the bean
                        // captured above.
                        RoomCollectAction(this).invoke(it)
                    }.show()
                }
            }

            roomActivity.findViewById<ImageView>(R.id.exploreBtn) -> {//探索
                // The explore popup is built and shown by the activity's initPops.
                roomActivity.initPops()
            }

            roomActivity.findViewById<ImageView>(R.id.moreImage) -> {//更多设置
                // "0" opens mic settings and "1" the group popup. Other codes go to RoomActionHandler.
                DialogRoomDetailSet(roomActivity.mContext, roomActivity.navigationBarHeight) { code, value ->
                    when (code) {
                        "0" -> {//麦上设置
                            roomActivity.setPopMic()
                        }
                        "1" -> {
                            roomActivity.setPopGroup()
                        }
                        // The dialog's switches and the message shield report their key and value.
                        else -> RoomActionHandler(this).invoke(code, value)
                    }
                }.show()
            }
        }

    }
}
