package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer
import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSONObject
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page0.room.chat.ChatFragment
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailClickEmptyPit
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogRoomDetailUserInfo
import com.dalratix.coner.ybxq.ui.page0.room.dialog.emoji.DialogEmoji
import com.dalratix.coner.ybxq.ui.page0.room.dialog.music.DialogMusic
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.star.StarAdapter
import com.dalratix.coner.ybxq.ui.page0.room.util.RandomRoomBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RedPacketRain
import com.dalratix.coner.ybxq.ui.page0.room.util.Reputation
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.ui.page0.room.util.SocketGiveGiftBean
import com.opensource.svgaplayer.SVGAImageView
import io.reactivex.disposables.Disposable
import me.panpf.sketch.SketchImageView
import java.util.Vector

/**
 * The class is open and many fields are protected, so subclasses can read the seat views and
 * voiceIntent directly.
 */
open class RoomActivity : BaseActivity<RoomViewModel>(), FragmentRoomRank.OnFragmentInteractionListener {

    //申明类变量，采用静态方法，方便其他Activity使用
    companion object {
        /**
         * This is null until something assigns it. Code that reaches the activity through this
         * field must handle null.
         */
        var instance: RoomActivity? = null
    }

    private var opening = false

    //房间id
    var id: String = ""


    //房间标题
    var playName: String = ""


    //房间标题对应的图片
    var playCover: String = ""


    //加入房间密码
    var password: String = ""


    //设置个人信息弹窗
    private lateinit var roomUserInfoDialog: DialogRoomDetailUserInfo


    //是否是开盲盒动画
    var gashapon: Int = 0


    //是否自动阻止消息
    private var shieldMessage = 0


    //倒计时
    private var countDownTimer: CountDownTimer? = null

    /**
     * This is one of three separate CountDownTimer fields, along with countDownTimer and timers.
     * Cancelling one does not stop the others.
     */
    private var countDown: CountDownTimer? = null

    //倒计时
    private var timers: CountDownTimer? = null

    open var text_demon: TextView? = null


    /**
     * This is null until a value is assigned, so every read must handle null.
     */
    var bean: RoomDetailBean? = null

    //开启语音voiceIntent，前置申明
    protected lateinit var voiceIntent: Intent


    private var dialogRoomRank: FragmentRoomRank? = null


    var mPit: RoomDetailBean.HousePitBean? = null

    //点击操作底部Dialog
    private var dialogRoomDetailClickEmptyPit: DialogRoomDetailClickEmptyPit? = null


    //公屏消息列表
    private var chatFragment: ChatFragment? = null


    private var chatFragment2: ChatFragment? = null


    //点击座位表情弹窗
    private var dialogEmoji: DialogEmoji? = null

    /**
     * This is lateinit, so any access before assignment throws.
     */
    private lateinit var adapter: StarAdapter


    /**
     * These are the views for the seat with no suffix. The suffixes 1 to 8 below repeat the same
     * eleven views, which gives nine seat sets in all. All are lateinit, so reading any of them
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    protected lateinit var mriv: ImageView
    protected lateinit var msvga: ImageView
    protected lateinit var mtricky: SketchImageView

    protected lateinit var miv_add: ImageView
    protected lateinit var miv_duke: ImageView
    protected lateinit var miv_pic: ImageView
    protected lateinit var miv_pic_cz: ImageView
    protected lateinit var mtv_cover: TextView
    protected lateinit var miv_mic: ImageView
    protected lateinit var mtv_nicname: TextView
    protected lateinit var mcl: ConstraintLayout
    protected lateinit var miv_ripple: SVGAImageView


    protected lateinit var mriv1: ImageView
    protected lateinit var msvga1: ImageView
    protected lateinit var mtricky1: SketchImageView
    protected lateinit var miv_add1: ImageView
    protected lateinit var miv_duke1: ImageView
    protected lateinit var miv_pic1: ImageView
    protected lateinit var mtv_cover1: TextView
    protected lateinit var miv_mic1: ImageView
    protected lateinit var mtv_nicname1: TextView
    protected lateinit var mcl1: ConstraintLayout
    protected lateinit var miv_ripple1: SVGAImageView

    protected lateinit var mriv2: ImageView
    protected lateinit var msvga2: ImageView
    protected lateinit var mtricky2: SketchImageView
    protected lateinit var miv_add2: ImageView
    protected lateinit var miv_duke2: ImageView
    protected lateinit var miv_pic2: ImageView
    protected lateinit var mtv_cover2: TextView
    protected lateinit var miv_mic2: ImageView
    protected lateinit var mtv_nicname2: TextView
    protected lateinit var mcl2: ConstraintLayout
    protected lateinit var miv_ripple2: SVGAImageView

    protected lateinit var mriv3: ImageView
    protected lateinit var msvga3: ImageView
    protected lateinit var mtricky3: SketchImageView
    protected lateinit var miv_add3: ImageView
    protected lateinit var miv_duke3: ImageView
    protected lateinit var miv_pic3: ImageView
    protected lateinit var mtv_cover3: TextView
    protected lateinit var miv_mic3: ImageView
    protected lateinit var mtv_nicname3: TextView
    protected lateinit var mcl3: ConstraintLayout
    protected lateinit var miv_ripple3: SVGAImageView

    protected lateinit var mriv4: ImageView
    protected lateinit var msvga4: ImageView
    protected lateinit var mtricky4: SketchImageView
    protected lateinit var miv_add4: ImageView
    protected lateinit var miv_duke4: ImageView
    protected lateinit var miv_pic4: ImageView
    protected lateinit var mtv_cover4: TextView
    protected lateinit var miv_mic4: ImageView
    protected lateinit var mtv_nicname4: TextView
    protected lateinit var mcl4: ConstraintLayout
    protected lateinit var miv_ripple4: SVGAImageView

    protected lateinit var mriv5: ImageView
    protected lateinit var msvga5: ImageView
    protected lateinit var mtricky5: SketchImageView
    protected lateinit var miv_add5: ImageView
    protected lateinit var miv_duke5: ImageView
    protected lateinit var miv_pic5: ImageView
    protected lateinit var mtv_cover5: TextView
    protected lateinit var miv_mic5: ImageView
    protected lateinit var mtv_nicname5: TextView
    protected lateinit var mcl5: ConstraintLayout
    protected lateinit var miv_ripple5: SVGAImageView

    protected lateinit var mriv6: ImageView
    protected lateinit var msvga6: ImageView
    protected lateinit var mtricky6: SketchImageView
    protected lateinit var miv_add6: ImageView
    protected lateinit var miv_duke6: ImageView
    protected lateinit var miv_pic6: ImageView
    protected lateinit var mtv_cover6: TextView
    protected lateinit var miv_mic6: ImageView
    protected lateinit var mtv_nicname6: TextView
    protected lateinit var mcl6: ConstraintLayout
    protected lateinit var miv_ripple6: SVGAImageView

    protected lateinit var mriv7: ImageView
    protected lateinit var msvga7: ImageView
    protected lateinit var mtricky7: SketchImageView
    protected lateinit var miv_add7: ImageView
    protected lateinit var miv_duke7: ImageView
    protected lateinit var miv_pic7: ImageView
    protected lateinit var mtv_cover7: TextView
    protected lateinit var miv_mic7: ImageView
    protected lateinit var mtv_nicname7: TextView
    protected lateinit var mcl7: ConstraintLayout
    protected lateinit var miv_ripple7: SVGAImageView

    protected lateinit var mriv8: ImageView
    protected lateinit var msvga8: ImageView
    protected lateinit var mtricky8: SketchImageView
    protected lateinit var miv_add8: ImageView
    protected lateinit var miv_duke8: ImageView
    protected lateinit var miv_pic8: ImageView
    protected lateinit var mtv_cover8: TextView
    protected lateinit var miv_mic8: ImageView
    protected lateinit var mtv_nicname8: TextView
    protected lateinit var mcl8: ConstraintLayout
    protected lateinit var miv_ripple8: SVGAImageView

    /**
     * These start as empty ArrayLists and are typed as read-only List, so the usual way to change
     * them is to assign a new list to the property.
     */
    var iv_adds: List<ImageView> = ArrayList()

    //点击座位气泡
    var rivs: List<ImageView> = ArrayList()

    //点击座位特效
    var trickys: List<SketchImageView> = ArrayList()

    //沙发特效得销毁问题
    var trickyDisposables: Map<View, Disposable> = mutableMapOf()

    //收礼表情特效
    var svgas: List<ImageView> = ArrayList()

    /**
     * This is built during construction with a reference to this activity, before any lifecycle
     * callback has run. It must not touch views from its constructor.
     */
    private val listener: OnBaseClickListener = RoomActivityListener(this)

    //房间头像大小比例
    private val HEAD_SIZE_RATIO: Float = 0.8f
    /**
     * This ratio is larger than HEAD_SIZE_RATIO (1.2 against 0.8), so the two scale heads in
     * opposite directions.
     */
    private val HEAD_SIZE_RATIOS: Float = 1.2f

    var iv_pics: List<ImageView> = ArrayList()

    var iv_dukes: List<ImageView> = ArrayList()


    var tv_covers: List<TextView> = ArrayList()


    var iv_mics: List<ImageView> = ArrayList()


    var tv_nicnames: List<TextView> = ArrayList()

    //底部座位
    private lateinit var picParams: ConstraintLayout.LayoutParams

    //底部座位
    var constraintLayouts: List<ConstraintLayout> = ArrayList()

    var default_nicknames: List<String> = ArrayList()


    private var default_nicknames2: List<String> = ArrayList()


    //声浪
    private var iv_ripples: List<SVGAImageView> = ArrayList()

    //转盘
    private var MaxNum = 9
    /**
     * The size is read from MaxNum once, when the activity is constructed, so changing MaxNum
     * later does not resize this array. Every one of the nine slots starts with the same mipmap
     * id, so no slot is null even though the element type allows it.
     */
    private var arrayRandom: Array<Int?> = arrayOfNulls<Int>(MaxNum).apply {
        fill(com.dalratix.coner.ybxq.R.mipmap.ic_launcher_background)
    }

    private var type = 1

    /**
     * This holds nine entries, the same count as MaxNum's initial value of 9. Keep the two equal
     * when editing either one.
     */
    private val randomResult =
        intArrayOf(
            com.dalratix.coner.ybxq.R.mipmap.ic_launcher_round,
            com.dalratix.coner.ybxq.R.mipmap.ic_launcher_round,
            com.dalratix.coner.ybxq.R.mipmap.ic_launcher_round,
            com.dalratix.coner.ybxq.R.mipmap.ic_launcher_round,
            com.dalratix.coner.ybxq.R.mipmap.ic_launcher_round,
            com.dalratix.coner.ybxq.R.mipmap.ic_launcher_round,
            com.dalratix.coner.ybxq.R.mipmap.ic_launcher_round,
            com.dalratix.coner.ybxq.R.mipmap.ic_launcher_round,
            com.dalratix.coner.ybxq.R.mipmap.ic_launcher_round
        )


    private var isGiftSpecial = true


    private var isShowDriver = true

    private var isShowRandom = false


    private var otherSpecial: Boolean = true

    private var joinRoomSpecial: Boolean = true

    private var layoutId: Int = com.dalratix.coner.ybxq.R.layout.layout_room_normal

    private var previousIsMain = true

    private var isKeepVoice = true

    /**
     * Vector synchronizes each single method call. A sequence such as checking for an element and
     * then removing it is still two separate calls.
     */
    var messages_giveGift: Vector<SocketGiveGiftBean> = Vector()
    var messages_giveGift_1314: Vector<SocketGiveGiftBean> = Vector()

    //滚动消息
    private var waterMessages = Vector<String>()

    private var marqueeRuning = false

    private var firstInitWheat = true

    private var redPacketRain: Vector<RedPacketRain> = Vector()

    //音乐帮助
    private var dialogMusic: DialogMusic? = null

    private var isReconnection = false

    private var isSpeakerphoneEnabled = true

    private var dropGifts = Vector<JSONObject>()

    private var mReputation = Reputation()


    private var TotalTime = 30000L
    private var TotalTimes = 2000L
    private var timer: CountDownTimer? = null
    private var isFirst = true

    private var mDetector: GestureDetector? = null
    private var screenWidth = 0
    private var constraintLayoutWidth = 0f
    private var picWidth = 0f
    private var navigationBarHeight = 0

    /**
     * This observer is lateinit and must be assigned before it is registered or removed.
     */
    private lateinit var userRoomInfoObserver: Observer<RoomDetailBean>

    private var undercoverOverDialog: Dialog? = null

    private var isFirstShowDriver = true

    /**
     * This has the same starting value, 10000, as timeStay. Each field can change on its own.
     */
    private var time: Long = 10000L

    private var randoomRooms: List<RandomRoomBean> = ArrayList()

    /**
     * This starts at -2, which is outside any valid index of randoomRooms.
     */
    private var randoomIndex = -2

    private var timeStay: Long = 10000

    private var timerStay: CountDownTimer? = null
    private var droping = false
    private var dukeWidth: Double = 0.0
    private var messages: MutableList<JSONObject> = mutableListOf()
}
