package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvitia.developer.utils.utilcode.BarUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.sugar.RoomChatMessage
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.server.VoiceService
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.PreferencesUtils
import com.dalratix.coner.ybxq.util.websocket.WebSocketUtils
import com.dalratix.coner.ybxq.widget.CenterDrawableCheckBox
import com.makeramen.roundedimageview.RoundedImageView
import com.opensource.svgaplayer.SVGAImageView
import com.orm.SugarRecord
import java.util.Vector
import me.panpf.sketch.SketchImageView
import com.telvitia.developer.utils.singleclick.OnBaseClickListener

open class RoomActivity : BaseActivity<RoomViewModel>(), FragmentRoomRank.OnFragmentInteractionListener {
    var timerStay: CountDownTimer? = null          //停留倒计时
    protected lateinit var voiceIntent: Intent             //声音服务播放Intent
    private var id_2=""                 //房间号
    private var password=""            //密码
    private  var  waterMessages: Vector<String>
    private  var bean: RoomDetailBean? = null//房间信息
    private var mDetector: GestureDetector? = null
    private var iv_adds: MutableList<ImageView> = mutableListOf()              //加号
    private var rivs: MutableList<ImageView> = mutableListOf()                 //开麦
    private var trickys: MutableList<SketchImageView> = mutableListOf()        //音符
    private var svgas: MutableList<ImageView> = mutableListOf()                //蘑菇
    private var iv_pics: MutableList<ImageView> = mutableListOf()              //头像
    private var iv_dukes: MutableList<ImageView> = mutableListOf()             //贵族徽标
    private var tv_covers: MutableList<TextView> = mutableListOf()             //魅力值
    private var iv_mics: MutableList<ImageView> = mutableListOf()              //禁麦
    private var tv_nicnames: MutableList<TextView> = mutableListOf()            //昵称
    private var constraintLayouts: MutableList<ConstraintLayout> = mutableListOf() //框
    private var default_nicknames: MutableList<String> = mutableListOf()        //默认麦位文字
    private var default_nicknames2: MutableList<String> = mutableListOf()        //默认麦位文字
    private var iv_ripples: MutableList<SVGAImageView> = mutableListOf()        //波浪
    /**
     * This is the seat number of the last entry in each nine-element seat list below, the one
     * labelled 房主, so the lists must stay aligned with it.
     */
    private var MaxNum = 9
    private val listener: OnBaseClickListener
    var randoomIndex = 0
    protected fun moveTaskToFront() {
        val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // At most 100 tasks are checked, and only the first matching task is moved to the front.
        val recentTaskInfoList = activityManager.getRunningTasks(100)//获取运行的最多100个任务
        var i = 0
        val size = recentTaskInfoList.size
        // A task qualifies when its top activity comes from this package but is not this
        // activity's class.
        while (i < size) {
            val recentTaskInfo = recentTaskInfoList[i]
            //获取栈顶Activity，判断包名一致并且类名不一致，移动该任务栈到前台
            if (recentTaskInfo.topActivity?.packageName == mContext.packageName && recentTaskInfo.topActivity?.className != mContext.javaClass.name) {
                activityManager.moveTaskToFront(recentTaskInfo.id, 0)
                break
            }
            i++
        }

    }
    /**
     * This resets the shared playing state and deletes all stored RoomChatMessage rows before
     * leaving. id_2 still holds the current room here, so the leaveGroup message and quitRoom both
     * target it.
     */
    fun exitRoom(){
        waterMessages.clear()
        AppInstance.getInstance().isPlaying = false
        AppInstance.getInstance().playId = ""
        AppInstance.getInstance().playName=""
        AppInstance.getInstance().playCover = ""
        AppInstance.getInstance().isShow =false
        AppInstance.getInstance().chatrooms = ""
        SugarRecord.deleteAll(RoomChatMessage::class.java)
        VoiceService.audioManager?.exitAudioRoom()
        EventBusUtils.post(EventBusUtils.EventMessage(3004,""))
        WebSocketUtils.getInstance().sendData("leaveGroup",id_2)
        mViewModel.quitRoom(id_2, false)
    }
    /**
     * Performs the same steps as exitRoom.
     */
    fun exitRoom2(){
        waterMessages.clear()
        AppInstance.getInstance().isPlaying = false
        AppInstance.getInstance().playId = ""
        AppInstance.getInstance().playName=""
        AppInstance.getInstance().playCover = ""
        AppInstance.getInstance().isShow =false
        AppInstance.getInstance().chatrooms = ""
        SugarRecord.deleteAll(RoomChatMessage::class.java)
        VoiceService.audioManager?.exitAudioRoom()
        EventBusUtils.post(EventBusUtils.EventMessage(3004,""))
        WebSocketUtils.getInstance().sendData("leaveGroup",id_2)
        mViewModel.quitRoom(id_2, false)
    }
    fun joinRoom(intent: Intent?){
        // Missing extras become empty strings. id_2 must be set before it is put into voiceIntent
        // and passed to keep.
        id_2 = intent?.getStringExtra("id") ?:""
        password = intent?.getStringExtra("password") ?:""
        AppInstance.getInstance().isPlaying = true
        AppInstance.getInstance().playId = id_2
        voiceIntent.putExtra("id",id_2)
        startService(voiceIntent)
        // randoomIndex is set to -2 when the stay prompt cl_stay is tapped.
        if(randoomIndex==-2){
            AppInstance.getInstance().isShow =true
        }
        BarUtils.setStatusBarAlpha(this, 0);
        EventBusUtils.register(this)//订阅
        // Each list holds nine views in seat order: seats 1 to 8, then the unnumbered view. An
        // index therefore means the same seat in every list.
        iv_adds= arrayListOf(miv_add1, miv_add2, miv_add3, miv_add4, miv_add5, miv_add6, miv_add7, miv_add8, miv_add)
        rivs= arrayListOf(mriv1, mriv2, mriv3, mriv4, mriv5, mriv6, mriv7, mriv8, mriv)
        trickys= arrayListOf(mtricky1, mtricky2, mtricky3, mtricky4, mtricky5, mtricky6, mtricky7, mtricky8, mtricky)
        svgas= arrayListOf(msvga1, msvga2, msvga3, msvga4, msvga5, msvga6, msvga7, msvga8, msvga)
        iv_pics= arrayListOf(miv_pic1, miv_pic2, miv_pic3, miv_pic4, miv_pic5, miv_pic6, miv_pic7, miv_pic8,miv_pic)
        iv_dukes= arrayListOf(miv_duke1, miv_duke2, miv_duke3, miv_duke4, miv_duke5, miv_duke6, miv_duke7, miv_duke8,miv_duke)
        constraintLayouts= arrayListOf(mcl1, mcl2, mcl3, mcl4, mcl5, mcl6, mcl7, mcl8, mcl)
        tv_covers= arrayListOf(mtv_cover1, mtv_cover2, mtv_cover3, mtv_cover4, mtv_cover5, mtv_cover6, mtv_cover7, mtv_cover8, mtv_cover)
        iv_mics= arrayListOf(miv_mic1, miv_mic2, miv_mic3, miv_mic4, miv_mic5, miv_mic6, miv_mic7, miv_mic8, miv_mic)
        tv_nicnames= arrayListOf(mtv_nicname1, mtv_nicname2, mtv_nicname3, mtv_nicname4, mtv_nicname5, mtv_nicname6, mtv_nicname7, mtv_nicname8, mtv_nicname)
        default_nicknames= arrayListOf("1未上", "2未上", "3未上", "4未上", "5未上", "6未上", "7未上", "8未上","房主")
        default_nicknames2=arrayListOf("①","②","③","④","⑤","⑥","⑦","⑧","")
        iv_ripples= arrayListOf(miv_ripple1, miv_ripple2, miv_ripple3, miv_ripple4, miv_ripple5, miv_ripple6, miv_ripple7, miv_ripple8,miv_ripple)

        //进入房间
        mViewModel.keep(AppInstance.getInstance().token,id_2)
        val cb_sound=this.findViewById<CenterDrawableCheckBox>(R.id.cb_sound)
        cb_sound.isChecked=false
    }
    //设置监听
    override fun setListener() {
        findViewById<TextView>(R.id.hotText).setOnClickListener (listener)
        findViewById<RoundedImageView>(R.id.iv_follow).setOnClickListener (listener)
        findViewById<ImageView>(R.id.settingBtn).setOnClickListener (listener)
        findViewById<ImageView>(R.id.shareBtn).setOnClickListener (listener)
        findViewById<ImageView>(R.id.moreImage).setOnClickListener (listener)
        findViewById<ImageView>(R.id.exploreBtn).setOnClickListener (listener)
        findViewById<ImageView>(R.id.iv_mic_open).setOnClickListener (listener)
        findViewById<ImageView>(R.id.sendMessageBtn).setOnClickListener (listener)
        findViewById<ImageView>(R.id.iv_face).setOnClickListener (listener)
        findViewById<ImageView>(R.id.iv_music).setOnClickListener (listener)
        findViewById<TextView>(R.id.roomRankBtn).setOnClickListener (listener)
        findViewById<TextView>(R.id.reportBtn).setOnClickListener (listener)
        findViewById<TextView>(R.id.roomTitleText).setOnClickListener (listener)
        findViewById<ImageView>(R.id.sendGiftBtn).setOnClickListener (listener)
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener (listener)
        findViewById<TextView>(R.id.tv_i_know).setOnClickListener (object :View.OnClickListener{
            override fun onClick(v: View?) {
                 this@RoomActivity.findViewById<LinearLayout>(R.id.ll_random_room_cover).visibility = View.GONE
                 // Closing the random-room cover resets randoomIndex to 0, so a later joinRoom
                 // does not set isShow.
                 this@RoomActivity.randoomIndex = 0
            }

        })
        // Tapping the stay prompt stores "dispatch" as true, sets randoomIndex to -2 and cancels
        // the stay countdown, so its callbacks do not run afterwards.
        findViewById<ConstraintLayout>(R.id.cl_stay).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                PreferencesUtils.putBoolean(mContext, "dispatch", true)
                this@RoomActivity.randoomIndex = -2
                this@RoomActivity.findViewById<ConstraintLayout>(R.id.cl_stay).visibility = View.GONE
                timerStay?.cancel()
            }

        })
        findViewById<CenterDrawableCheckBox>(R.id.cb_sound).setOnCheckedChangeListener { _, _ -> }
        //麦位点击监听
        initWheatView()

        mDetector = GestureDetector(this, object : GestureDetector.OnGestureListener {


            // Returning true from onDown keeps the detector receiving the rest of the gesture;
            // otherwise onFling is never called.
            override fun onDown(e: MotionEvent?): Boolean {
                return true
            }

            override fun onShowPress(e: MotionEvent?) {

            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                return true
            }
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                return true
            }
            override fun onLongPress(e: MotionEvent?) {
            }
            // A vertical swipe longer than 100 px picks the direction: a finger moving up calls
            // fling(0), and moving down calls fling(1). Shorter or sideways swipes do nothing. A
            // null start event throws into the catch and is ignored, and the method always reports
            // the fling as handled.
            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float,velocityY: Float): Boolean {
                try {
                    val FLING_MIN_DISTANCE = 100
                    if (e1!!.y - e2!!.y > FLING_MIN_DISTANCE) {
                        fling(0)
                        return true
                    } else if (e2.y - e1.y > FLING_MIN_DISTANCE) {
                        fling(1)
                        return true
                    }
                } catch (e: Exception) {

                }
                return true
            }

        })

    }
    /**
     * This only covers views already in iv_adds and rivs; while those lists are empty, no seat
     * gets a click handler. The plus icon and the avatar both call upMic, which chooses between
     * going up and stepping down.
     */
    protected fun initWheatView() {
        iv_adds.forEachIndexed { index, iv_add ->
            iv_add.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@RoomActivity.upMic()
                }
            })
        }
        rivs.forEachIndexed { index, riv ->
            riv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@RoomActivity.upMic()
                }
            })
        }
    }
    //上麦
    internal fun upMic() {
        // Role 1 asks for seat MaxNum directly. Every other role gets the first free seat in
        // house_pit order, never MaxNum, and sees a toast when none is free.
        if(role!=1){
            if(!isInPit){
                // A seat with a null or empty user_id counts as free. A missing bean or house_pit
                // makes this null, which leads to the toast branch.
                val upindex=bean?.house_pit?.filter {
                    it?.user_id.isNullOrEmpty() &&it?.pit_number!=MaxNum
                }
                if(!upindex.isNullOrEmpty()){
                    upindex?.forEach {
                        if(it?.user_id.isNullOrEmpty()){
                            mViewModel.applyWheat(id_2,it?.pit_number!!)
                            return
                        }
                    }
                }else{
                    ToastUtils.showShort("无法上麦")
                }
            }
            else{
                // Stepping down stops background music and posts event 3004 before asking the
                // server to free seat pit.
                VoiceService.audioManager?.stopBGM()
                EventBusUtils.post(EventBusUtils.EventMessage(3004,""))
                mViewModel.downWheat(id_2,pit)
            }
        }else{
            if(isInPit){
                VoiceService.audioManager?.stopBGM()
                EventBusUtils.post(EventBusUtils.EventMessage(3004,""))
                mViewModel.downWheat(id_2,pit)
            }else{

                mViewModel.applyWheat(id_2,MaxNum)
            }
        }




    }
}
