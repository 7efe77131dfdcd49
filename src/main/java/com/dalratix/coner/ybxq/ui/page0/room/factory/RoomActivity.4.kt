package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailClickEmptyPit
import com.dalratix.coner.ybxq.ui.page0.room.dialog.emoji.DialogEmoji
import com.dalratix.coner.ybxq.ui.page0.room.dialog.music.DialogMusic
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.server.VoiceService
import com.dalratix.coner.ybxq.ui.page0.room.util.RandomRoomBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.ui.page0.room.util.SocketGiveGiftBean
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.PreferencesUtils
import com.dalratix.coner.ybxq.util.websocket.WebSocketUtils
import com.dalratix.coner.ybxq.widget.CenterDrawableCheckBox
import com.dalratix.coner.ybxq.widget.swipe.SwipeLayout
import com.opensource.svgaplayer.SVGAImageView
import java.util.ArrayList
import java.util.Vector

class RoomActivity : BaseActivity<RoomViewModel>(), FragmentRoomRank.OnFragmentInteractionListener {

    //view生成的动画图片集合
    var iv_ripples: MutableList<SVGAImageView> = ArrayList()
    //是否显示礼物特效
    protected var isGiftSpecial = false
    //是否显示司机
    protected var isShowDriver = false
    //是否刚进入房间
    protected var isFirst = false
    //是否首次显示司机
    protected var isFirstShowDriver = false
    protected lateinit var listener: OnBaseClickListener
    //是否是随机房
    protected var randoomIndex: Int = 0
    //随机房数据
    protected var randoomRooms: List<RandomRoomBean> = ArrayList()
    var isKeepVoice = false
    var previousIsMain = false
    protected lateinit var voiceIntent: Intent

    //礼物消息队列
    protected var messages_giveGift = Vector<SocketGiveGiftBean>()
    protected var messages_giveGift_1314 = Vector<SocketGiveGiftBean>()
    private var bean: RoomDetailBean? = null
    private var shieldMessage = 0

    private var isReconnection:Boolean = false
    private var timer: CountDownTimer? = null
    private var timerStay:CountDownTimer? = null
    private var dialogRoomRank: FragmentRoomRank? = null
    //房间封面和名称
    private var playCover:String = ""
    private var playName:String = ""
    var currentRoomId:String = ""
    private var dialogEmoji: DialogEmoji? = null
    private var dialogRoomDetailClickEmptyPit: DialogRoomDetailClickEmptyPit? = null
    private var dialogMusic: DialogMusic? = null
    private var userRoomInfoObserver:Observer<RoomDetailBean>? = null

    private fun userRoomInfo(roomDetailBean: RoomDetailBean) {
        getMViewModel().userRechargeMoney()
        bean = roomDetailBean
        AppInstance.getInstance().chatrooms = bean?.house_user?.chatrooms
        //显示密码图标
        if (bean?.house_user?.is_password == 1) {
            findViewById<ImageView>(R.id.roomLockImage).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.roomLockImage).visibility = View.GONE
        }
        playName = bean?.house_user?.room_name ?: ""
        // Falls back to the head picture when no cover is set; if both are null the cover is "".
        playCover = if (bean?.house_user?.cover_picture.isNullOrEmpty()) {
            bean?.house_user?.head_picture ?: ""
        } else {
            bean?.house_user?.cover_picture ?: ""
        }
        AppInstance.getInstance().playName = playName
        AppInstance.getInstance().playCover = playCover
        if (isInPit()) {
            findViewById<CenterDrawableCheckBox>(R.id.cb_sound).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_face).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_mic_open).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_music).setVisibility(View.VISIBLE)
        } else {
            findViewById<CenterDrawableCheckBox>(R.id.cb_sound).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_face).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.iv_mic_open).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.iv_music).setVisibility(View.GONE)
        }
        findViewById<TextView>(R.id.roomTitleText).setText(playName)
        findViewById<TextView>(R.id.roomIdText).setText("ID:" + roomDetailBean.house_user.room_id)
        findViewById<TextView>(R.id.hotText).setText("${roomDetailBean.house_user?.popularity}人气")
        PreferencesUtils.putString(mContext, "huan_ying", bean?.house_user?.greeting)
        PreferencesUtils.putString(mContext, "topic", bean?.house_user?.topic)
        //重连时加入群
        if (isReconnection) {
            WebSocketUtils.getInstance().sendData("joinGroup", currentRoomId)
            isReconnection = false
        }
        if (isFirst) {
            WebSocketUtils.getInstance().sendData("joinGroup", currentRoomId)
            initEase()
            if (randoomIndex != -2) {
                if (randoomIndex == -1) {
                    findViewById<LinearLayout>(R.id.ll_random_room_cover).visibility = View.VISIBLE
                }
                PreferencesUtils.putBoolean(mContext, "dispatch", false)
                stay()
            }
            isFirst = false
        }
        showFollow()
        //全麦禁言/禁言
        if (bean?.parties?.banned == 1) {
            if (isInPit()) {
                findViewById<ImageView>(R.id.iv_face).visibility = View.GONE
            }
            // With banning on, a null listener makes the send button do nothing.
            findViewById<ImageView>(R.id.sendMessageBtn).setOnClickListener(null)
        } else {
            if (isInPit()) {
                findViewById<ImageView>(R.id.iv_face).visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.sendMessageBtn).setOnClickListener(listener)
        }
        //麦上需要初始化语音角色
        if (isInPit()) {
            // Role 0 on a pit, 1 otherwise; chosen on every detail update, so leaving or taking a
            // pit changes role.
            VoiceService.audioManager?.switchRole(0)
        } else {
            VoiceService.audioManager?.switchRole(1)
        }
        // Hidden after the pit check above, so it ends up gone on every update.
        findViewById<ImageView>(R.id.iv_mic_open).visibility = View.GONE
        //闭麦或无声的麦位停止波纹动画
        roomDetailBean.house_pit?.forEachIndexed { index, pit ->
            if ((pit.shutup == 1 || pit.voice == 0) && iv_ripples[index].isAnimating) {
                iv_ripples[index].stopAnimation()
            }
        }
        changeWheatLayout(R.layout.layout_room_normal)
        refreshWheatByApi()
        //背景
        ImageLoader.loadImageDefault(mContext,findViewById<ImageView>(R.id.iv_bg),bean?.house_user?.background,R.color.black)

        //设置权限
        val user = AppInstance.getInstance().user
        user.role = role
        // The settings button shows only for roles 1 and 2.
        findViewById<ImageView>(R.id.settingBtn).visibility =  if (role!= 1 && role!= 2){
            View.GONE
        }else{
            View.VISIBLE
        }
        AppInstance.getInstance().user = user
    }


    override fun onResume() {
        super.onResume()
        // The extra is removed once applied, so later resumes do not reapply a stale room detail
        // over the fresh roomInfo result.
        if (intent.hasExtra("data")) {
            val serializableExtra = intent.getSerializableExtra("data") as RoomDetailBean
            userRoomInfo(serializableExtra)
            intent.removeExtra("data")
        }

        EventBusUtils.post(EventBusUtils.EventMessage(6001, 0))

        mViewModel.roomInfo(currentRoomId)
        showFollow()

        isGiftSpecial = PreferencesUtils.getBoolean(this, "giftSpecial", true)
        isShowDriver = PreferencesUtils.getBoolean(this, "showDriver", true)
        shieldMessage = PreferencesUtils.getInt(this, "shieldMessage", 0)
        shieldMessageView(false)
        findViewById<SwipeLayout>(R.id.swipeLayout).close()
        val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningTaskInfos = activityManager.getRunningTasks(100)
        previousIsMain = false
        if (runningTaskInfos.size > 1) {
            // Only counts when another task is listed: index 1 is the task behind this one, and it
            // must be this app's but not a RoomActivity, or leaving the room opens HomeActivity
            // instead.
            previousIsMain = (runningTaskInfos[1].topActivity?.packageName == mContext.getPackageName()
                    && runningTaskInfos[1].topActivity?.className != mContext.javaClass.name)
        }
    }

    override fun onPause() {
        super.onPause()

        // Only when the voice is kept running is the room title posted for display elsewhere.
        if (isKeepVoice) {
            EventBusUtils.post(EventBusUtils.EventMessage(6000, findViewById<TextView>(R.id.roomTitleText).getText().toString()))

        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AppInstance.getInstance().isShow = true
        var roomId = intent?.getStringExtra("id")
        if (!roomId.isNullOrEmpty()) {
            // -2 when the extra is missing; -2 skips stay() on first load and -1 reads a custom
            // random-room list.
            randoomIndex = intent?.getIntExtra("randoomIndex",-2)?:-2
            //自定义随机房间时读取房间列表
            if (randoomIndex == -1) {
                randoomRooms = intent?.getParcelableArrayListExtra<RandomRoomBean>("randoomRooms")!!
            }
            // Set before joining so the next userRoomInfo call sends joinGroup, runs initEase and
            // handles the random-room cover once.
            isFirst = true
            isFirstShowDriver = true
            // The old room is left before the new one is joined, as both share this activity
            // instance.
            exitRoom2()
            joinRoom(intent)
        }
        findViewById<SwipeLayout>(R.id.swipeLayout).close()
    }

    override fun finish() {
        isKeepVoice = false;
        // Without an earlier page of this app to return to, HomeActivity is opened before closing.
        if (!previousIsMain) {
            val intent =  Intent(this, HomeActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        super.finish()
        exitRoom()
        EventBusUtils.unregister(this)
        AppInstance.getInstance().songs.clear()
        AppInstance.getInstance().musicPosition = 0
        AppInstance.getInstance().isSongPlaying = false
        // Timers are cancelled so no stay or countdown callback fires after the room is left.
        timer?.cancel()
        timerStay?.cancel()

        if (previousIsMain) {
            moveTaskToFront()
        }
    }

    /**
     * super is not called: the task goes to the back and the room and its voice stay alive, only
     * queued gift animations are dropped.
     */
    override fun onBackPressed() {
        messages_giveGift.removeAllElements()
        messages_giveGift_1314.removeAllElements()

        AppInstance.getInstance().isShow = false;
        if (!previousIsMain) {
            val intent = Intent(this,HomeActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        this.moveTaskToBack(true)
        overridePendingTransition(R.anim.in_left2, R.anim.out_right2)
        if (previousIsMain) {
            moveTaskToFront()
        }
    }



    override fun onDestroy() {
        getMViewModel().quitRoom(currentRoomId)
        // The observer is detached so the ViewModel cannot call back into a destroyed activity.
        userRoomInfoObserver?.let {
            getMViewModel().getUserRoomInfo().removeObserver(it)
        }
        // Voice stops only when the activity is destroyed; going back just hides it.
        stopService(voiceIntent)
        super.onDestroy()
        dialogRoomDetailClickEmptyPit = null
        dialogRoomRank = null
        dialogEmoji = null
        dialogMusic = null
    }
}
