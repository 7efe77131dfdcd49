package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.azb.http.util.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page0.room.chat.ChatFragment
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star.StarAdapter
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.util.websocket.WebSocketUtils

open class RoomActivity :
    BaseActivity<RoomViewModel>(),
    FragmentRoomRank.OnFragmentInteractionListener {

    private var adapter: StarAdapter? = null
    internal var opening: Boolean = false

    var bean: RoomDetailBean? = null
    var chatFragment: ChatFragment? = null
    var chatFragment2: ChatFragment? = null
    private var userRoomInfoObserver: Observer<RoomDetailBean>? = null

    private fun initLiveDataObserve() {

        userRoomInfoObserver = Observer<RoomDetailBean> { roomDetailBean -> userRoomInfo(roomDetailBean) }
        if (userRoomInfoObserver != null) {
            // Registered with observeForever rather than the lifecycle-bound observe, so
            // userRoomInfo keeps receiving updates even while the activity is stopped. The
            // observer is kept in userRoomInfoObserver so the same instance can be referred to
            // later.
            mViewModel.userRoomInfo.observeForever(userRoomInfoObserver!!)
        }


        observe(mViewModel.setRoomPasswordSuccess) {
            WebSocketUtils.getInstance().sendData("addLock", id)

        }


        observe(mViewModel.getLeftUserInfo) {
            with(AppInstance.getInstance()) {
                setUser(it)

                if (it.first_recharge == 1) {
                    val advertImage = findViewById<ImageView>(R.id.advertImage)
                    advertImage.visibility = android.view.View.VISIBLE
                    advertImage.setOnClickListener { view ->
                        view.context.startActivity(Intent(view.context, DialogChargeActivity::class.java))
                    }
                } else {
                    findViewById<ImageView>(R.id.advertImage).visibility = android.view.View.GONE
                }

            }


        }


        observe(mViewModel.useTicketLuckyDraw) {
            // opening is cleared on success, error and failure alike, so it never stays set once a
            // draw request has ended.
            opening = false

            ToastUtils.show(context = mContext, msg = it.reason)
            // After a draw, both the lots and the star pool of the current room are reloaded, so
            // the shown counts match the server.
            mViewModel.drawLots(AppInstance.getInstance().roomId)
            mViewModel.houseStarPoolStar(AppInstance.getInstance().roomId)

        }

        observe(mViewModel.useTicketLuckyDrawError) {
            opening = false

        }

        observe(mViewModel.useTicketLuckyDrawFaild) {
            opening = false

        }


        observe(mViewModel.getWishPool) {

            adapter?.setList(it)


        }
        // 房主 管理员 才能操作 跳转 ， 普通用户直接越过去看
        observe(mViewModel.roomUerInfo) {
            with(AppInstance.getInstance()) {
                roomUserBean = it
                // Only the owner role or a house admin gets the user info dialog; for everyone
                // else the bean is only cached on AppInstance.
                if (it.group == Constants.IS_OWNER_ROLE_ID || it.is_house_admin == 1) {

                    val bundle = Bundle()
                    bundle.putSerializable("BEAN", roomUserBean)
                    // Falls back to role 0 when roomUserBean is null.
                    bundle.putInt("ROLE", roomUserBean?.groupId ?: 0)
                    EchoBean.showUserIOwnInfoDialog(supportFragmentManager, bundle)
                }

            }
        }


        // 退出房间
        observe(mViewModel.quitRoomSuccess) {

            // overridePendingTransition must come after finish() to replace the default exit
            // animation.
            finish()
            overridePendingTransition(R.anim.in_left2, R.anim.out_right2);
            // leaveGroup is sent only after the server has confirmed the quit.
            WebSocketUtils.getInstance().sendData("leaveGroup", id)
        }


        // 上麦 成功
        observe(mViewModel.applyWheat) {

            // Simulates a tap so the cl_stay click handler runs as if the user had pressed it.
            findViewById<ConstraintLayout>(R.id.cl_stay).performClick()

            sendRefreshMessage()

            WebSocketUtils.getInstance().sendData("agreeApply", id)

        }

        // 指定跳麦

        observe(mViewModel.applyWheat1) {

            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("agreeApply", id)
            val mNumber = if (it.pit_number != 9) "${it.pit_number}号麦" else ""


        }
        // 上麦 申请 成功
        observe(mViewModel.applyWheat2) {

            sendRefreshMessage()

            WebSocketUtils.getInstance().sendData("agreeApply", id)

        }

        // 下麦 成功
        observe(mViewModel.downWheat) {

            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("downWheat", id)
        }

        // 抱下麦 成功
        observe(mViewModel.underWheat) {

            sendRefreshMessage()
            // The removed user gets a direct message before the room-wide broadcast goes out.
            sendOtherMessage("beenOffSeat", it.user_id)
            WebSocketUtils.getInstance().sendData("underWheat", id, it.user_id)
        }

        observe(mViewModel.underWheat2Success) {

            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("underWheat", id, "")
        }
        // 房间 禁止进入
        observe(mViewModel.setRoomBanned) {

            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("setRoomBanned", id, it.user_id)
        }
        // 房间 取消禁止进入
        observe(mViewModel.deleteRoomBanned) {

            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("setRoomBanned", id, it.user_id)
        }

        // 开麦
        observe(mViewModel.switchVoiceSuccess) {

            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("switchVoice", id)
        }
        // 关注用户
        observe(mViewModel.followRoomUser) {

            // Reloads the room with the stored password and the followed user's card, so both show
            // the new follow state.
            mViewModel.userRoomInfo(id, password)
            mViewModel.roomUerInfo(id, it)

        }

        // 禁言
        observe(mViewModel.shutup) {

            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("shutup", id, it.user_id)
        }
        // 麦位 禁言
        observe(mViewModel.pitShutup) {

            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("addLock", id)

        }

        // 清空心动值
        observe(mViewModel.clearCardiacSuccess) {

            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("clearCardiac", id)
        }

        // 关注房间
        observe(mViewModel.collectRoom) {
            // Any value other than 1 is stored as 0.
            bean?.house_user?.collected = if (it == 1) 1 else 0
        }


        // 踢人出房间
        observe(mViewModel.kickOutRoom) {
            sendRefreshMessage()
            sendOtherMessage("kickOut", it.user_id)
            WebSocketUtils.getInstance().sendData("kickOutRoom", id, it.user_id)
        }

        // 房间禁止进入
        observe(mViewModel.switchProhibitSuccess) {
            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("switchProhibit", id)
        }

        observe(mViewModel.setFollowSuccess) {
            // The result of getFollow arrives through the getFollow observer below, which updates
            // the cache and the view.
            this.mViewModel.getFollow()
        }


        //取消关注
        observe(mViewModel.cancelFollowSuccess) {
            // The cached follow is cleared before showFollow redraws, so the view shows no follow.
            AppInstance.getInstance().setFollow(null)
            showFollow()
        }


        observe(mViewModel.getFollow) {
            AppInstance.getInstance().setFollow(it)
            showFollow()
        }



        observe(mViewModel.getUserReputation) {
            mReputation = it

        }

        observe(mViewModel.showPickUpNativeToast) {
            ToastUtils.show(mContext, it)
        }

        observe(mViewModel.showPickUpToast) {
        }

        observe(mViewModel.userRoomInfoError) {
            finish()
            overridePendingTransition(R.anim.in_left2, R.anim.out_right2);
        }

        observe(mViewModel.roomInfo) {

            // A null roomInfo leaves the current title unchanged.
            it?.let {

                findViewById<TextView>(R.id.roomTitleText).text = it.room_name
            }

        }

        observe(mViewModel.userForbid) {
            ToastUtils.show(context = this, msg = String.format(getString(R.string.ban1), it))

        }


        observe(mViewModel.sendIMTextMessage) {
            // Both chat lists scroll to the newest message; a fragment that is null is skipped.
            chatFragment?.scrollToLast()
            chatFragment2?.scrollToLast()

        }
    }
}
