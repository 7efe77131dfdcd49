package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSONObject
import com.telvitia.developer.utils.utilcode.BarUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailClickEmptyPit
import com.dalratix.coner.ybxq.ui.page0.room.dialog.emoji.DialogEmoji
import com.dalratix.coner.ybxq.ui.page0.room.dialog.music.DialogMusic
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.server.VoiceService
import com.dalratix.coner.ybxq.ui.page0.room.util.RandomRoomBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RedPacketRain
import com.dalratix.coner.ybxq.ui.page0.room.util.Reputation
import com.dalratix.coner.ybxq.util.PreferencesUtils
import com.dalratix.coner.ybxq.util.navigationbar.BarConfig
import com.dalratix.coner.ybxq.util.websocket.WebSocketUtils
import com.dalratix.coner.ybxq.widget.swipe.SwipeLayout
import com.opensource.svgaplayer.SVGAImageView
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.ArrayList
import java.util.Vector

open class RoomActivity:BaseActivity<RoomViewModel>(),
    FragmentRoomRank.OnFragmentInteractionListener {

    protected lateinit var voiceIntent: Intent
    protected var shieldMessage: Int = 0//屏蔽消息状态
    protected var droping: Boolean = false//掉落物是否正在动画
    protected var isGiftSpecial: Boolean = false//是否有热门礼物正在播放
    protected var isShowDriver: Boolean = false
    protected var otherSpecial:Boolean = false
    protected var joinRoomSpecial:Boolean = false
    protected var previousIsMain:Boolean = false
    protected var isKeepVoice:Boolean = false
    protected var isSpeakerphoneEnabled: Boolean = false

    protected var screenWidth: Int = 0
    protected var navigationBarHeight: Int = 0
    var dukeWidth: Double = 0.0

    protected var undercoverOverDialog: Dialog? = null

    var dialogRoomDetailClickEmptyPit: DialogRoomDetailClickEmptyPit? = null
    var dialogRoomRank: FragmentRoomRank? = null
    var dialogEmoji: DialogEmoji? = null
    var dialogMusic: DialogMusic? = null

    var countDownTimer: CountDownTimer? = null
    var countDown: CountDownTimer? = null
    var TotalTime: Long = 0
    var TotalTimes: Long = 0

    companion object {
        private var instance: RoomActivity? = null
    }

    protected var dropGifts: Vector<JSONObject> = Vector()
    var default_nicknames: List<String> = ArrayList()
    var default_nicknames2: List<String> = ArrayList()
    var iv_ripples: List<SVGAImageView> = ArrayList()

    var MaxNum: Int = 9
    /**
     * Holds 0 to MaxNum - 1. Its size is fixed at construction, so changing MaxNum later does not
     * resize it.
     */
    var arrayRandom: Array<Int> = Array(MaxNum) { it }
    val randomResult: IntArray = IntArray(MaxNum)

    /***数据相关 */
    protected var waterMessages: Vector<String> = Vector()
    protected var redPacketRain:Vector<RedPacketRain> = Vector()

    protected var mReputation: Reputation = Reputation()
    private var randoomRooms: List<RandomRoomBean> = ArrayList()
    private var randoomIndex: Int = 0

    override fun initAll() {
        requestPermission()
        initLiveDataObserve()
        // Adds the subclass layout under wheatLayout before initWheatLayout runs.
        layoutInflater.inflate(getLayoutId(), findViewById<ConstraintLayout>(R.id.wheatLayout), true)
        initWheatLayout()
        // Built with the value TotalTime has at this moment, so later changes to TotalTime do not
        // affect this timer. Ticks every 1000 ms.
        countDownTimer = object : CountDownTimer(TotalTime, 1000) {
            override fun onFinish() {
                Log.d(TAG, "==倒计时结束")
                // Restarting from onFinish makes the timer repeat, sending "jc" over the socket
                // once per cycle until it is cancelled.
                countDownTimer?.start()
                WebSocketUtils.getInstance().sendData("jc", "1234")
            }

            override fun onTick(millisUntilFinished: Long) {
                // Splits the remaining time into hours, minutes and seconds, e.g. 3725000 ms gives
                // 3725 s, 62 min and 1 h, logged as 1小时2分5秒.
                val seconds = millisUntilFinished / 1000
                val minute = seconds / 60
                val hour = minute / 60
                Log.d(TAG, "==倒计时" + hour + "小时" + minute % 60 + "分" + seconds % 60 + "秒")
            }
        }

        countDownTimer?.start()
        if (BarConfig(this).hasNavigationBar()) {
            navigationBarHeight = BarUtils.getNavBarHeight()
            // Pads the bottom by the navigation bar height before hiding the bar.
            findViewById<SwipeLayout>(R.id.swipeLayout).setPadding(0, 0, 0, navigationBarHeight)
            BarUtils.setNavBarVisibility(this, false)
        }


        voiceIntent = Intent(this, VoiceService::class.java)
        compute()

        WebSocketUtils.getInstance().initSocket()

        // Keeps the screen on while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        instance = this
        // -2 means the extra was absent. -1 means a list of random rooms was passed along with the
        // intent.
        randoomIndex = intent?.getIntExtra("randoomIndex", -2) ?: -2
        if(randoomIndex == -1 ){
            // Throws if the index is -1 but the room list extra is missing.
            randoomRooms = intent?.getParcelableArrayListExtra<RandomRoomBean>("randoomRooms")!!
        }
        joinRoom(intent)
        PreferencesUtils.putBoolean(mContext, "dispatch", true)
        findViewById<TextView>(R.id.et_content).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showMessageInputDialog()
            }
        })
        mViewModel.getUserReputation()
        mViewModel.getLeftUserInfo()
    }




    fun requestPermission(){
        // The grant result is ignored, so setup goes on whether or not the permissions are
        // granted.
        RxPermissions(this)
            .request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO)
            .subscribe { }
    }

}
