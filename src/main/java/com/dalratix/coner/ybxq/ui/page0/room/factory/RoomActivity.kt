/*
 * Runs the screen of a voice room with nine seats. It joins the room named in the launching
 * intent, keeps a repeating socket heartbeat, and redraws the seats whenever RoomViewModel
 * publishes a new room detail. Server pushes arrive as EventBus events; code 2001 carries socket
 * JSON whose type field picks a handler that refetches room detail, queues marquee banners, drops
 * gifts or red packets, or saves chat rows to the Sugar table. Seat views live both in per-seat
 * properties and in parallel nine-entry lists ordered seat 1 to 8 and then the unnumbered seat.
 * Leaving goes through finish(), which runs exitRoom and cancels the heartbeat, invite and stay
 * timers.
 */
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
import com.dalratix.coner.ybxq.ui.page0.room.util.JoinVerifyBean
import com.dalratix.coner.ybxq.ui.page0.room.util.SocketGiveGiftBean
import com.opensource.svgaplayer.SVGAImageView
import io.reactivex.disposables.Disposable
import me.panpf.sketch.SketchImageView
import java.util.Vector
import com.dalratix.coner.ybxq.util.txysdk.audio.AudioManager
import android.Manifest
import android.util.Log
import android.view.WindowManager
import com.telvitia.developer.utils.utilcode.BarUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.room.server.VoiceService
import com.dalratix.coner.ybxq.util.PreferencesUtils
import com.dalratix.coner.ybxq.util.navigationbar.BarConfig
import com.dalratix.coner.ybxq.util.websocket.WebSocketUtils
import com.dalratix.coner.ybxq.widget.swipe.SwipeLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.ArrayList
import android.os.Bundle
import com.dalratix.coner.ybxq.application.AppInstance
import android.app.ActivityManager
import android.content.Context
import android.widget.LinearLayout
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.dalratix.coner.ybxq.ui.main.HomeActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.widget.CenterDrawableCheckBox
import android.view.MotionEvent
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.sugar.RoomChatMessage
import com.makeramen.roundedimageview.RoundedImageView
import com.orm.SugarRecord
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.dalratix.coner.ybxq.net.CNet
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.GiveGiftFragment
import com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.UserAmountBean
import com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.howtoplay.DialogWishTreeHowToPlay
import com.dalratix.coner.ybxq.ui.page0.room.dialog.starexplore.myharvest.DialogWishTreeMyHarvest
import com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.RechargeActivity
import com.dalratix.coner.ybxq.util.HttpSignHelper
import org.jetbrains.anko.internals.AnkoInternals
import com.bumptech.glide.Glide
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page0.room.util.FollowRoomBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean.HousePitBean
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RelativeLayout
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.telvitia.developer.utils.utilcode.AppUtils
import com.telvitia.developer.utils.utilcode.LogUtils
import com.telvitia.developer.utils.utilcode.ScreenUtils
import com.dalratix.coner.ybxq.ui.page0.room.util.FuDaiBean
import com.dalratix.coner.ybxq.ui.page0.room.util.GiveDiamondsBean
import com.dalratix.coner.ybxq.ui.page0.room.util.IMRoomMessage
import com.dalratix.coner.ybxq.ui.page0.room.util.MessageNobilityBean
import com.dalratix.coner.ybxq.ui.page0.room.util.SocketEggBean
import com.dalratix.coner.ybxq.ui.page0.room.util.SocketGiftBean
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.dalratix.coner.ybxq.util.LevelUtils
import com.dalratix.coner.ybxq.widget.LinePathView3
import com.dalratix.coner.ybxq.widget.PointBean
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.MalformedURLException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivityForResult
import android.app.Activity
import android.widget.ProgressBar
import com.telvitia.developer.utils.utilcode.DialogHelper
import com.telvitia.developer.view.MyDialog
import com.dalratix.coner.ybxq.ui.page0.room.util.DropGift
import com.dalratix.coner.ybxq.widget.AlwaysGiftDropView
import org.jetbrains.anko.startActivity
import java.net.URL
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.BitmapFactory
import android.view.animation.LinearInterpolator
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.dalratix.coner.ybxq.util.ImageManager
import com.dalratix.coner.ybxq.widget.NoFouseLinearLayout
import android.graphics.Color
import android.text.Html
import com.telvitia.developer.utils.utilcode.SpanUtils
import com.dalratix.coner.ybxq.widget.SingleMarqueeTextView
import java.util.Timer
import java.util.TimerTask
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dalratix.coner.ybxq.ui.page0.room.dialog.DialogComment
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Handles one room at a time. onNewIntent switches to another room inside the same activity by
 * leaving the old room and joining the new one. layoutId and text_demon are open, so subclasses
 * can start from another seat layout or supply their own balance label. The rank fragment callback
 * is implemented with an empty body.
 */
open class RoomActivity : BaseActivity<RoomViewModel>(), FragmentRoomRank.OnFragmentInteractionListener {

    //申明类变量，采用静态方法，方便其他Activity使用
    companion object {
        /**
         * initAll sets this. onDestroy clears it only while it still points at the activity being
         * destroyed, so destroying an older RoomActivity does not wipe the reference held by a
         * newer one.
         */
        var instance: RoomActivity? = null
    }

    /**
     * Guards shakeTree against a second draw. It is set true before useTicketLuckyDraw is called
     * and reset to false by each of the three result observers (success, error, failure), so a new
     * draw can start only after the pending one has reported back.
     */
    var opening = false

    //房间id
    var id: String = ""


    //房间标题
    var playName: String = ""


    //房间标题对应的图片
    var playCover: String = ""


    //加入房间密码
    var password: String = ""


    //设置个人信息弹窗
    var roomUserInfoDialog: DialogRoomDetailUserInfo? = null


    //是否是开盲盒动画
    var gashapon: Int = 0


    //是否自动阻止消息
    var shieldMessage = 0


    //倒计时
    private var countDownTimer: CountDownTimer? = null

    /**
     * Holds the last timer started by showNumber. Each call overwrites the field without
     * cancelling the earlier timer, so an earlier timer still runs and still hides its own view
     * when it ends.
     */
    private var countDown: CountDownTimer? = null

    //倒计时
    private var timers: CountDownTimer? = null

    /**
     * Balance label of whichever wish pop-up (initPop or initPop2) was built last. Each pop-up
     * inflates a new view and reassigns this field, and the balance request's callback writes to
     * whatever label the field holds when the reply arrives.
     */
    open var text_demon: TextView? = null


    /**
     * Latest room detail, replaced on every userRoomInfo call. pit, role, isInPit, upMic and the
     * seat renderers all read it, so they reflect the most recent fetch. It is null until the
     * first fetch arrives; at that point pit returns -1 and role returns 1.
     */
    var bean: RoomDetailBean? = null

    //开启语音voiceIntent，前置申明
    protected lateinit var voiceIntent: Intent


    /**
     * onDestroy sets this to null together with the other dialog references, so the activity does
     * not keep them after it is gone.
     */
    var dialogRoomRank: FragmentRoomRank? = null


    /**
     * Set by refreshWheatByApi to the seat entry whose user_id matches the current user. It is
     * assigned only when such a seat is found, and nothing in this class resets it when the user
     * leaves the seat.
     */
    var mPit: RoomDetailBean.HousePitBean? = null

    //点击操作底部Dialog
    var dialogRoomDetailClickEmptyPit: DialogRoomDetailClickEmptyPit? = null


    //公屏消息列表
    var chatFragment: ChatFragment? = null


    /**
     * Second chat list, placed in fl_cotainer2. initEase builds it without the send flag.
     * saveMessage refreshes it and the sendIMTextMessage observer scrolls it, both together with
     * chatFragment.
     */
    var chatFragment2: ChatFragment? = null


    //点击座位表情弹窗
    var dialogEmoji: DialogEmoji? = null

    /**
     * initroom creates a new adapter each time the star list opens. The getWishPool observer fills
     * whichever adapter this field holds when the reply arrives.
     */
    private var adapter: StarAdapter? = null


    /**
     * Views without a digit belong to the ninth seat and are put last, at index 8, in every
     * per-seat list. Each numbered group below maps seat n to index n - 1.
     */
    protected lateinit var mriv: ImageView
    protected lateinit var msvga: ImageView
    protected lateinit var mtricky: SketchImageView

    /**
     * The plus icon shown while a seat is empty. initWheatLayout binds it first from the activity
     * layout, and changeWheatLayout rebinds it to the freshly inflated seat layout.
     */
    protected lateinit var miv_add: ImageView
    protected lateinit var miv_duke: ImageView
    protected lateinit var miv_pic: ImageView
    protected lateinit var miv_pic_cz: ImageView
    protected lateinit var mtv_cover: TextView
    protected lateinit var miv_mic: ImageView
    protected lateinit var mtv_nicname: TextView
    protected lateinit var mcl: ConstraintLayout
    /**
     * Voice ripple of the ninth seat. Event 5002 starts and stops it, and userRoomInfo stops it
     * when the seat is muted or its voice is off.
     */
    protected lateinit var miv_ripple: SVGAImageView


    /**
     * Seat 1 views; index 0 in each per-seat list.
     */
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
     * Plus icons of the empty seats; initWheatView attaches WheatViewClickListener to each one
     * with its index. This list and the lists below are empty until joinRoom or changeWheatLayout
     * fills them with nine entries, and all of them are indexed like house_pit after
     * refreshWheatByApi has sorted it.
     */
    var iv_adds: List<ImageView> = ArrayList()

    //点击座位气泡
    var rivs: List<ImageView> = ArrayList()

    //点击座位特效
    var trickys: List<SketchImageView> = ArrayList()

    //沙发特效得销毁问题
    var trickyDisposables: MutableMap<View, Disposable> = mutableMapOf()

    //收礼表情特效
    var svgas: List<ImageView> = ArrayList()

    /**
     * One shared click handler for the toolbar buttons, the send button, and the mic, face and
     * music buttons. setPopMic and setPopGroup reuse it by passing it the same views a tap would
     * pass.
     */
    private val listener: OnBaseClickListener = RoomActivityListener(this)

    //房间头像大小比例
    private val HEAD_SIZE_RATIO: Float = 0.8f
    /**
     * Used by computes in place of HEAD_SIZE_RATIO. 1.2 / 0.8 = 1.5, so computes gives a dukeWidth
     * 1.5 times larger than compute does.
     */
    private val HEAD_SIZE_RATIOS: Float = 1.2f

    /**
     * Gift picture anchors, one per seat. showPic flies a gift image from one of these to another.
     * Index 8 is the source whenever the sender's seat number falls outside 1..9.
     */
    var iv_pics: List<ImageView> = ArrayList()

    /**
     * Seat frame images. They are set INVISIBLE (keeping their layout space) when the seat is
     * empty, shows a room, or has no dress_picture.
     */
    var iv_dukes: List<ImageView> = ArrayList()


    /**
     * Per-seat labels for the heart value. They are shown for type-1 seats only when the room's
     * xindong_show is 1 or missing.
     */
    var tv_covers: List<TextView> = ArrayList()


    /**
     * Muted-mic badges, visible while the seat's shutup is 1.
     */
    var iv_mics: List<ImageView> = ArrayList()


    /**
     * Seat name labels. A seat that is empty, or a type-1 seat without a nickname, falls back to
     * the entry at the same index in default_nicknames.
     */
    var tv_nicnames: List<TextView> = ArrayList()

    //底部座位
    var picParams: ConstraintLayout.LayoutParams? = null

    //底部座位
    var constraintLayouts: List<ConstraintLayout> = ArrayList()

    /**
     * Placeholder names for empty seats, in seat order. joinRoom and changeWheatLayout both reset
     * this list to the same nine values.
     */
    var default_nicknames: List<String> = ArrayList()


    /**
     * Circled-digit labels in seat order; the ninth entry is empty.
     */
    private var default_nicknames2: List<String> = ArrayList()


    //声浪
    private var iv_ripples: List<SVGAImageView> = ArrayList()

    //转盘
    var MaxNum = 9
    /**
     * MaxNum (9) slots, all set to the same launcher background resource; fill replaces every null
     * slot, so reads from this array never return null.
     */
    private var arrayRandom: Array<Int?> = arrayOfNulls<Int>(MaxNum).apply {
        fill(com.dalratix.coner.ybxq.R.mipmap.ic_launcher_background)
    }

    /**
     * Wish pool kind chosen in the pop-ups: initPop's star entry sets 1 and initPop2's sets 2.
     * initroom hands the value to the new StarAdapter, and the getWishPool request uses it too.
     */
    private var type = 1

    /**
     * One image per dice value for showGifRandoms. Each number in the random_num list indexes this
     * array, so the values must be 0..8.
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


    /**
     * Re-read in onResume from the giftSpecial preference, with true as the default. It gates the
     * full-screen svga gift effects in giveGift and giveGiftRoom.
     */
    var isGiftSpecial = true


    /**
     * Re-read in onResume from the showDriver preference. It gates the driver svga that plays when
     * someone joins.
     */
    var isShowDriver = true

    /**
     * Lock that lets only one combined dice animation run. showGifRandoms sets it, and the end
     * handlers of the dice animations clear it. A send_face of type 2 that arrives while it is set
     * is dropped.
     */
    var isShowRandom = false


    var otherSpecial: Boolean = true

    var joinRoomSpecial: Boolean = true

    /**
     * Seat layout currently inflated into wheatLayout. It is open so a subclass can start from
     * another layout, and changeWheatLayout updates it when it swaps layouts.
     */
    protected open var layoutId: Int = com.dalratix.coner.ybxq.R.layout.layout_room_normal

    /**
     * Computed in onResume: true when the task behind this one has another activity of this app on
     * top. finish and onBackPressed start HomeActivity when it is false, and bring that other task
     * forward when it is true.
     */
    private var previousIsMain = true

    /**
     * While true, onPause posts event 6000 with the room title. finish and
     * RoomChatManager.leaveChatRoom set it to false, so leaving the room posts nothing.
     */
    private var isKeepVoice = true

    /**
     * Gift message queues held in Vectors, which synchronise each call. onBackPressed empties both
     * of them.
     */
    var messages_giveGift: Vector<SocketGiveGiftBean> = Vector()
    var messages_giveGift_1314: Vector<SocketGiveGiftBean> = Vector()

    //滚动消息
    private var waterMessages = Vector<String>()

    /**
     * True while goAnimation has a banner on screen. New calls return at once, and the banner's 12
     * s TimerTask clears the flag before moving on to the next message.
     */
    var marqueeRuning = false

    /**
     * Forces the first changeWheatLayout call to rebuild even when the layout id has not changed;
     * it is cleared after that rebuild.
     */
    private var firstInitWheat = true

    /**
     * Queue of red packet rains. startDropRedPacket reads the head, and it checks the same droping
     * flag that the gift drop queue uses.
     */
    var redPacketRain: Vector<RedPacketRain> = Vector()

    //音乐帮助
    var dialogMusic: DialogMusic? = null

    /**
     * Set by event 2000. The next userRoomInfo call sends joinGroup again and then clears the
     * flag.
     */
    private var isReconnection = false

    private var isSpeakerphoneEnabled = true

    /**
     * Queue of dropGift socket messages. startDropGift plays the head and removes it once the drop
     * view reports that its animation is done.
     */
    private var dropGifts = Vector<JSONObject>()

    /**
     * Replaced by the getUserReputation observer. saveEMMessage stores chat text (TYPE_IM and
     * TYPE_SPEAK) only when this reputation reaches Constants.LOWEST_PUTATION. Until the first
     * reply it is a new, default Reputation.
     */
    private var mReputation = Reputation()


    /**
     * Length of one heartbeat cycle, 30 s; initAll builds the heartbeat timer with it.
     */
    private var heartbeatPeriodMs = 30000L
    /**
     * How long showNumber keeps a number image visible: 2000 ms, which covers two 1000 ms ticks.
     */
    private var randomNumberShowMs = 2000L
    /**
     * Countdown for the follow invitation banner. Each InvitationFollow message cancels the
     * previous countdown before starting a new one.
     */
    private var timer: CountDownTimer? = null
    /**
     * True until the first userRoomInfo call after joining. That call joins the socket group,
     * builds the chat lists and, in random-room mode, starts the stay countdown. onNewIntent sets
     * it again for the next room.
     */
    var isFirst = true

    /**
     * Built in setListener. dispatchTouchEvent feeds it only in random-room mode, so that a
     * vertical fling switches rooms.
     */
    private var mDetector: GestureDetector? = null
    private var screenWidth = 0
    private var constraintLayoutWidth = 0f
    /**
     * The dp_20 dimension in pixels. showPic and showChooseLove subtract half of it so that the
     * flying image is centred on the point they compute.
     */
    private var picWidth = 0f
    /**
     * Stays 0 unless the device has a navigation bar. It then becomes swipeLayout's bottom padding
     * and is passed to the wish tree dialogs.
     */
    var navigationBarHeight = 0

    /**
     * Registered with observeForever, which is not tied to the lifecycle. onDestroy and
     * disObserver remove it so the view model stops calling into a finished activity.
     */
    private var userRoomInfoObserver: Observer<RoomDetailBean>? = null

    private var undercoverOverDialog: Dialog? = null

    /**
     * Lets the join banner and driver effect run for the user's own join once. The first 加入房间
     * event handled clears it; after that only joins by other users show them.
     */
    var isFirstShowDriver = true

    /**
     * Length of the follow invitation countdown, 10000 ms. With 1000 ms ticks, the label counts
     * down from about 10.
     */
    private var time: Long = 10000L

    /**
     * Rooms cycled through in random-room mode. They are read from the randoomRooms extra only
     * when randoomIndex is -1.
     */
    private var randoomRooms: List<RandomRoomBean> = ArrayList()

    /**
     * Mode and position in one value. -2 means an ordinary room (no swipe, no stay timer). -1
     * means a random list was just passed in. 0 or more is the current position in randoomRooms.
     */
    private var randoomIndex = -2

    /**
     * Length of the stay countdown, 10 s. Each tick sets pb_stay's progress to the elapsed
     * milliseconds, from 0 to 10000.
     */
    private var timeStay: Long = 10000

    /**
     * Cancelled by a tap on cl_stay, by fling, by each new stay() call, and by finish.
     */
    private var timerStay: CountDownTimer? = null
    /**
     * True while the gift drop view is animating a batch. The view's done callback clears it and
     * then starts the next batch.
     */
    var droping = false
    /**
     * Side length in px that resetWheatSize gives each seat's tricky view; compute and computes
     * set it from the screen width.
     */
    private var dukeWidth: Double = 0.0
    /**
     * Banner queue for goAnimation. The head is shown and then removed 12 s later. Each entry
     * carries a type key, added by the socket handler that queued it.
     */
    var messages: MutableList<JSONObject> = mutableListOf()


    /***数据相关 */


    override fun initAll() {
        // Setup order matters here. The observers are attached before any request is made. The
        // seat layout is inflated and bound before joinRoom builds the seat lists from those
        // views. voiceIntent must exist before joinRoom adds the room id to it.
        requestPermission()
        initLiveDataObserve()
        // Inflates layoutId into wheatLayout so that initWheatLayout's findViewById calls can find
        // the seat views.
        layoutInflater.inflate(layoutId, findViewById<ConstraintLayout>(R.id.wheatLayout), true)
        initWheatLayout()
        // Built with the value heartbeatPeriodMs has at this moment, so later changes to
        // heartbeatPeriodMs do not affect this timer. Ticks every 1000 ms.
        countDownTimer = object : CountDownTimer(heartbeatPeriodMs, 1000) {
            override fun onFinish() {
                Log.d(TAG, "==倒计时结束")
                // Restarting from onFinish makes the timer repeat, sending "jc" over the socket
                // once per cycle until it is cancelled in finish().
                countDownTimer?.start()
                // sendData runs after the restart, so the next 30 s cycle is already counting when
                // the heartbeat packet goes out.
                WebSocketUtils.getInstance().sendData("jc", "1234")
            }

            override fun onTick(millisUntilFinished: Long) {
                // Only logs the time left. For example, 25000 ms left logs 0 hours, 0 minutes and
                // 25 seconds.
                val seconds = millisUntilFinished / 1000
                val minute = seconds / 60
                val hour = minute / 60
                Log.d(TAG, "==倒计时" + hour + "小时" + minute % 60 + "分" + seconds % 60 + "秒")
            }
        }

        countDownTimer?.start()
        // When a navigation bar exists, its height becomes bottom padding on swipeLayout, so the
        // room content stays clear of the bar while the bar itself is hidden.
        if (BarConfig(this).hasNavigationBar()) {
            navigationBarHeight = BarUtils.getNavBarHeight()
            findViewById<SwipeLayout>(R.id.swipeLayout).setPadding(0, 0, 0, navigationBarHeight)
            BarUtils.setNavBarVisibility(this, false)
        }


        voiceIntent = Intent(this, VoiceService::class.java)
        // Sets dukeWidth and picWidth from the screen before any seat sizing or gift flight uses
        // them.
        compute()

        // Opens the socket connection now; joinGroup is sent later, from userRoomInfo, once the
        // room detail has arrived.
        WebSocketUtils.getInstance().initSocket()

        // Keeps the display on for as long as the room window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        instance = this
        // -2 marks an ordinary room. -1 means the caller passed a list of random rooms; that list
        // is then required, and the !! throws if the extra is missing.
        randoomIndex = intent?.getIntExtra("randoomIndex", -2) ?: -2
        if(randoomIndex == -1 ){
            randoomRooms = intent?.getParcelableArrayListExtra<RandomRoomBean>("randoomRooms")!!
        }
        joinRoom(intent)
        // dispatch is set true for now. userRoomInfo sets it false in random-room mode, and a tap
        // on cl_stay sets it true again.
        PreferencesUtils.putBoolean(mContext, "dispatch", true)
        // The text field only opens the input dialog; the text itself is typed and sent from
        // DialogComment.
        findViewById<TextView>(R.id.et_content).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showMessageInputDialog()
            }
        })
        // Reputation and the user's own info are fetched alongside the room detail. Their
        // observers update mReputation and the first-recharge advert.
        mViewModel.getUserReputation()
        mViewModel.getLeftUserInfo()
    }


    fun requestPermission(){
        // Asks for the phone state, storage, location and audio permissions. The result is
        // ignored, so the room opens whether or not they are granted.
        RxPermissions(this)
            .request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO)
            .subscribe { }
    }


    /**
     * Wires every view model LiveData to its handler. Most action results follow one pattern:
     * refetch the room detail through sendRefreshMessage, then tell other clients over the socket
     * with an event name and the room id, which makes them refetch too.
     */
    private fun initLiveDataObserve() {

        // userRoomInfo is observed forever, so room detail is applied even while the activity is
        // stopped. The observer is kept in a field so that onDestroy and disObserver can remove
        // it.
        userRoomInfoObserver = Observer<RoomDetailBean> { roomDetailBean -> userRoomInfo(roomDetailBean) }
        if (userRoomInfoObserver != null) {
            mViewModel.userRoomInfo.observeForever(userRoomInfoObserver!!)
        }


        observe(mViewModel.setRoomPasswordSuccess) {
            // After a password is set, the other members get addLock, which is in the socket list
            // that makes them reload room detail and so shows the lock icon.
            WebSocketUtils.getInstance().sendData("addLock", id)

        }


        observe(mViewModel.getLeftUserInfo) {
            with(AppInstance.getInstance()) {
                setUser(it)

                // first_recharge 1 shows the advert that opens DialogChargeActivity; any other
                // value hides it.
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
            // A draw has finished. This releases the opening lock, passes the result to
            // RoomInitLiveDataObserve5, and then refreshes the draw records and the star pool of
            // the room in playId.
            opening = false

            RoomInitLiveDataObserve5(this).invoke(it)
            mViewModel.drawLots(AppInstance.getInstance().playId)
            mViewModel.houseStarPoolStar(AppInstance.getInstance().playId)

        }

        // Error and failure release the lock as well, so another draw can start.
        observe(mViewModel.useTicketLuckyDrawError) {
            opening = false

        }

        observe(mViewModel.useTicketLuckyDrawFaild) {
            opening = false

        }


        observe(mViewModel.getWishPool) {

            // Fills the current star list. If initroom has not built an adapter yet, the result is
            // dropped.
            adapter?.setList(it)


        }
        // 房主 管理员 才能操作 跳转 ， 普通用户直接越过去看
        observe(mViewModel.roomUerInfo) {
            with(AppInstance.getInstance()) {
                roomUserBean = it
                // The bean is stored as roomUserBean even when no dialog opens. ROLE falls back to
                // 0 when groupId is null.
                if (it.group == Constants.IS_OWNER_ROLE_ID || it.is_house_admin == 1) {

                    val bundle = Bundle()
                    bundle.putSerializable("BEAN", roomUserBean)
                    bundle.putInt("ROLE", roomUserBean?.groupId ?: 0)
                    EchoBean.showUserIOwnInfoDialog(supportFragmentManager, bundle)
                }

            }
        }



        // 退出房间
        observe(mViewModel.quitRoomSuccess) {

            // A successful quitRoom closes the screen with the slide-out animation.
            finish()
            overridePendingTransition(R.anim.in_left2, R.anim.out_right2);
            WebSocketUtils.getInstance().sendData("leaveGroup", id)
        }


        // 上麦 成功
        observe(mViewModel.applyWheat) {

            // Clicking cl_stay runs its listener, which ends random-room mode and cancels the stay
            // timer, so a user who has taken a seat stays in this room.
            findViewById<ConstraintLayout>(R.id.cl_stay).performClick()

            sendRefreshMessage()

            // agreeApply is in the socket list that makes other clients reload, so their seat
            // views show the new occupant.
            WebSocketUtils.getInstance().sendData("agreeApply", id)

        }

        // 指定跳麦

        observe(mViewModel.applyWheat1) {

            // applyWheat1 places a chosen user on a seat (request codes 4 and 5 in
            // onActivityResult); the same agreeApply notice goes out.
            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("agreeApply", id)

        }
        // 上麦 申请 成功
        observe(mViewModel.applyWheat2) {

            sendRefreshMessage()

            WebSocketUtils.getInstance().sendData("agreeApply", id)

        }

        // 下麦 成功
        observe(mViewModel.downWheat) {

            // Leaving a seat is announced as downWheat, which other clients answer by reloading
            // room detail.
            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("downWheat", id)
        }

        // 抱下麦 成功
        observe(mViewModel.underWheat) {

            sendRefreshMessage()
            sendOtherMessage("beenOffSeat", it.user_id)
            // underWheat carries the removed user's id as a third argument; underWheat2Success
            // sends the same event with an empty one.
            WebSocketUtils.getInstance().sendData("underWheat", id, it.user_id)
        }

        observe(mViewModel.underWheat2Success) {

            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("underWheat", id, "")
        }
        // 房间 禁止进入
        observe(mViewModel.setRoomBanned) {

            sendRefreshMessage()
            // Ban and unban both send setRoomBanned with the target user id; receivers only reload
            // room detail, so one event name covers both.
            WebSocketUtils.getInstance().sendData("setRoomBanned", id, it.user_id)
        }
        // 房间 取消禁止进入
        observe(mViewModel.deleteRoomBanned) {

            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("setRoomBanned", id, it.user_id)
        }

        // 开麦
        observe(mViewModel.switchVoiceSuccess) {

            // Toggling voice is announced as switchVoice so that other seats redraw their mic
            // badges.
            sendRefreshMessage()
            WebSocketUtils.getInstance().sendData("switchVoice", id)
        }
        // 关注用户
        observe(mViewModel.followRoomUser) {

            // Following a user reloads the room detail and then that user's card, using the id the
            // follow returned.
            mViewModel.userRoomInfo(id, password)
            mViewModel.roomUerInfo(id, it)

        }

        // 禁言
        observe(mViewModel.shutup) {

            sendRefreshMessage()
            // A user-level mute is announced as shutup with the target id.
            WebSocketUtils.getInstance().sendData("shutup", id, it.user_id)
        }
        // 麦位 禁言
        observe(mViewModel.pitShutup) {

            sendRefreshMessage()
            // A seat mute is announced as addLock; receivers only reload, so they pick up the
            // seat's new shutup value.
            WebSocketUtils.getInstance().sendData("addLock", id)

        }

        // 清空心动值
        observe(mViewModel.clearCardiacSuccess) {

            sendRefreshMessage()
            // Clearing heart values is announced as clearCardiac so that every client redraws
            // tv_covers.
            WebSocketUtils.getInstance().sendData("clearCardiac", id)
        }

        // 关注房间
        observe(mViewModel.collectRoom) {
            // Only 1 marks the room as collected; any other value, 0 included, clears the mark.
            bean?.house_user?.collected = if (it == 1) 1 else 0
        }


        // 踢人出房间
        observe(mViewModel.kickOutRoom) {
            sendRefreshMessage()
            // sendOtherMessage has an empty body in this class, so the kickOutRoom socket message
            // that follows is what reaches the removed user.
            sendOtherMessage("kickOut", it.user_id)
            WebSocketUtils.getInstance().sendData("kickOutRoom", id, it.user_id)
        }

        // 房间禁止进入
        observe(mViewModel.switchProhibitSuccess) {
            sendRefreshMessage()
            // switchProhibit tells others that entry to the room was toggled.
            WebSocketUtils.getInstance().sendData("switchProhibit", id)
        }

        observe(mViewModel.setFollowSuccess) {
            // After following, the follow target is fetched again. Its observer stores the result
            // and redraws iv_follow.
            this.mViewModel.getFollow()
        }


        //取消关注
        observe(mViewModel.cancelFollowSuccess) {
            // Unfollowing clears the stored target before redrawing, so iv_follow hides.
            AppInstance.getInstance().setFollow(null)
            showFollow()
        }


        observe(mViewModel.getFollow) {
            // The follow target is kept in AppInstance so that showFollow can read it from any
            // call site.
            AppInstance.getInstance().setFollow(it)
            showFollow()
        }


        observe(mViewModel.getUserReputation) {
            // Replacing mReputation changes which IM text saveEMMessage accepts from then on.
            mReputation = it

        }

        observe(mViewModel.showPickUpNativeToast) {
            com.azb.http.util.ToastUtils.show(mContext, it)
        }

        observe(mViewModel.showPickUpToast) {
            RoomInitLiveDataObserve32(it)
        }

        // A failed room detail load closes the screen.
        observe(mViewModel.userRoomInfoError) {
            finish()
            overridePendingTransition(R.anim.in_left2, R.anim.out_right2);
        }

        observe(mViewModel.roomInfo) {

            it?.let {

                // Only the title is taken from roomInfo; the rest of the screen comes from
                // userRoomInfo.
                findViewById<TextView>(R.id.roomTitleText).text = it.room_name
            }

        }

        // One handler for the activity's life, so its password observer is added only once.
        val userForbidHandler = RoomInitLiveDataObserve35(this)
        observe(mViewModel.userForbid) {
            userForbidHandler.invoke(it)

        }


        observe(mViewModel.sendIMTextMessage) {
            // After the server accepts a chat line, both lists scroll to their end.
            chatFragment?.scrollToLast()
            chatFragment2?.scrollToLast()

        }
    }


    //view生成的动画图片集合
    //是否显示礼物特效
    //是否显示司机
    //是否刚进入房间
    //是否首次显示司机
    //是否是随机房
    //随机房数据

    //礼物消息队列

    //房间封面和名称
    var currentRoomId:String by this::id

    /**
     * Applies a fresh room detail to the whole screen. It stores the detail as bean, shows the
     * lock, title, id and popularity, picks the bottom buttons and the voice role from whether the
     * user holds a seat, rebuilds the seats, and shows the owner and manager controls. On the
     * first call after joining, it also joins the socket group and builds the chat lists.
     */
    private fun userRoomInfo(roomDetailBean: RoomDetailBean) {
        getMViewModel().userRechargeMoney()
        bean = roomDetailBean
        // The chat room id is shared through AppInstance; exitRoom resets it to an empty string.
        AppInstance.getInstance().chatrooms = bean?.house_user?.chatrooms
        //显示密码图标
        if (bean?.house_user?.is_password == 1) {
            findViewById<ImageView>(R.id.roomLockImage).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.roomLockImage).visibility = View.GONE
        }
        playName = bean?.house_user?.room_name ?: ""
        // The cover falls back to the head picture when cover_picture is null or empty.
        playCover = if (bean?.house_user?.cover_picture.isNullOrEmpty()) {
            bean?.house_user?.head_picture ?: ""
        } else {
            bean?.house_user?.cover_picture ?: ""
        }
        AppInstance.getInstance().playName = playName
        AppInstance.getInstance().playCover = playCover
        // cb_sound stays visible in both branches; the face, mic and music buttons appear only for
        // a user who holds a seat.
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
        // Greeting and topic are saved to preferences so that other screens can show them without
        // the bean.
        PreferencesUtils.putString(mContext, "huan_ying", bean?.house_user?.greeting)
        PreferencesUtils.putString(mContext, "topic", bean?.house_user?.topic)
        //重连时加入群
        if (isReconnection) {
            // A reconnect (event 2000) rejoins the group here. On the first call isFirst also
            // sends joinGroup, so both can fire in the same call.
            WebSocketUtils.getInstance().sendData("joinGroup", currentRoomId)
            isReconnection = false
        }
        if (isFirst) {
            WebSocketUtils.getInstance().sendData("joinGroup", currentRoomId)
            initEase()
            // In random-room mode (randoomIndex not -2) the stay countdown starts. The cover with
            // the swipe hint shows only when a new list was just passed in (-1).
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
            findViewById<ImageView>(R.id.sendMessageBtn).setOnClickListener(null)
        } else {
            if (isInPit()) {
                findViewById<ImageView>(R.id.iv_face).visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.sendMessageBtn).setOnClickListener(listener)
        }
        //麦上需要初始化语音角色
        if (isInPit()) {
            // switchRole(0) for a seated user and switchRole(1) for everyone else. Whether the
            // user is seated comes from pit, which reads the new bean.
            VoiceService.audioManager?.switchRole(0)
        } else {
            VoiceService.audioManager?.switchRole(1)
        }
        // iv_mic_open is hidden here; refreshWheatByApi shows it again only if the user's id is
        // found in a seat.
        findViewById<ImageView>(R.id.iv_mic_open).visibility = View.GONE
        //闭麦或无声的麦位停止波纹动画
        roomDetailBean.house_pit?.forEachIndexed { index, pit ->
            if ((pit.shutup == 1 || pit.voice == 0) && iv_ripples[index].isAnimating) {
                iv_ripples[index].stopAnimation()
            }
        }
        // Only the first call rebuilds the seat layout, because later calls pass the id that
        // layoutId already holds. The rebuild has to come before refreshWheatByApi fills the new
        // views.
        changeWheatLayout(R.layout.layout_room_normal)
        refreshWheatByApi()
        //背景
        ImageLoader.loadImageDefault(mContext,findViewById<ImageView>(R.id.iv_bg),bean?.house_user?.background,R.color.black)

        //设置权限
        val user = AppInstance.getInstance().user
        // settingBtn is shown only for roles 1 and 2; see role for how the number is derived.
        user.role = role
        findViewById<ImageView>(R.id.settingBtn).visibility =  if (role!= 1 && role!= 2){
            View.GONE
        }else{
            View.VISIBLE
        }
        AppInstance.getInstance().user = user
    }


    override fun onResume() {
        super.onResume()
        // A RoomDetailBean passed as the data extra is applied once and then removed, so the next
        // resume does not apply the same detail again.
        if (intent.hasExtra("data")) {
            val serializableExtra = intent.getSerializableExtra("data") as RoomDetailBean
            userRoomInfo(serializableExtra)
            intent.removeExtra("data")
        }

        EventBusUtils.post(EventBusUtils.EventMessage(6001, 0))

        // The title is refetched on every resume; its observer updates only roomTitleText.
        mViewModel.roomInfo(currentRoomId)
        showFollow()

        // These settings can change on other screens, so the preferences are read again on every
        // resume.
        isGiftSpecial = PreferencesUtils.getBoolean(this, "giftSpecial", true)
        isShowDriver = PreferencesUtils.getBoolean(this, "showDriver", true)
        shieldMessage = PreferencesUtils.getInt(this, "shieldMessage", 0)
        // Called with false, which makes shieldMessageView do nothing; the saved mode takes effect
        // only when a caller passes true.
        shieldMessageView(false)
        // Closes any open swipe panel when coming back.
        findViewById<SwipeLayout>(R.id.swipeLayout).close()
        val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Index 1 is the task behind this one. previousIsMain is true when that task's top
        // activity belongs to this app but is not this class; with fewer than two tasks it stays
        // false.
        val runningTaskInfos = activityManager.getRunningTasks(100)
        previousIsMain = false
        if (runningTaskInfos.size > 1) {
            previousIsMain = (runningTaskInfos[1].topActivity?.packageName == mContext.getPackageName()
                    && runningTaskInfos[1].topActivity?.className != mContext.javaClass.name)
        }
    }

    override fun onPause() {
        super.onPause()

        // Event 6000 carries the room title so that other screens can show the room is still
        // playing. It is skipped once leaving has started.
        if (isKeepVoice) {
            EventBusUtils.post(EventBusUtils.EventMessage(6000, findViewById<TextView>(R.id.roomTitleText).getText().toString()))

        }
    }

    /**
     * Switches rooms in place. A non-empty id leaves the current room with exitRoom2, while id
     * still names it, and then joins the new one. isFirst and isFirstShowDriver are reset so that
     * the next detail load rejoins the group and allows the join banner again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AppInstance.getInstance().isShow = true
        var roomId = intent?.getStringExtra("id")
        // An intent without an id only brings this screen back; the room stays the same.
        if (!roomId.isNullOrEmpty()) {
            randoomIndex = intent?.getIntExtra("randoomIndex",-2)?:-2
            //自定义随机房间时读取房间列表
            if (randoomIndex == -1) {
                randoomRooms = intent?.getParcelableArrayListExtra<RandomRoomBean>("randoomRooms")!!
            }
            isFirst = true
            isFirstShowDriver = true
            exitRoom2()
            joinRoom(intent)
        }
        findViewById<SwipeLayout>(R.id.swipeLayout).close()
    }

    override fun finish() {
        // Cleared first so that onPause, which runs after finish, does not post 6000 for a room
        // being left.
        isKeepVoice = false;
        if (!previousIsMain) {
            val intent =  Intent(this, HomeActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        super.finish()
        // exitRoom runs after super.finish() but still reads the old id, so leaveGroup and
        // quitRoom target the room being left.
        exitRoom()
        EventBusUtils.unregister(this)
        // The shared playlist state is reset so the next room starts without music.
        AppInstance.getInstance().songs.clear()
        AppInstance.getInstance().musicPosition = 0
        AppInstance.getInstance().isSongPlaying = false
        timer?.cancel()
        timerStay?.cancel()
        countDownTimer?.cancel()

        if (previousIsMain) {
            moveTaskToFront()
        }
    }

    override fun onBackPressed() {
        // Back does not finish: the task moves to the background, so the voice room keeps running.
        // Only the gift queues are emptied and isShow is cleared.
        messages_giveGift.removeAllElements()
        messages_giveGift_1314.removeAllElements()

        AppInstance.getInstance().isShow = false;
        if (!previousIsMain) {
            val intent = Intent(this,HomeActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        // moveTaskToBack(true) moves the whole task, whichever activity is at its root.
        this.moveTaskToBack(true)
        overridePendingTransition(R.anim.in_left2, R.anim.out_right2)
        if (previousIsMain) {
            moveTaskToFront()
        }
    }


    override fun onDestroy() {
        // Asks the server to drop the user from the room, using currentRoomId, which reads and
        // writes id.
        getMViewModel().quitRoom(currentRoomId)
        userRoomInfoObserver?.let {
            getMViewModel().userRoomInfo.removeObserver(it)
        }
        // Stopping VoiceService ends the audio started in joinRoom.
        stopService(voiceIntent)
        super.onDestroy()
        dialogRoomDetailClickEmptyPit = null
        dialogRoomRank = null
        dialogEmoji = null
        dialogMusic = null
        if (instance === this) instance = null
    }

    /**
     * Brings forward the first running task whose top activity is from this app but is not this
     * class, so that leaving the room returns to the screen below it. Does nothing when no task
     * matches.
     */
    protected fun moveTaskToFront() {
        val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val recentTaskInfoList = activityManager.getRunningTasks(100)//获取运行的最多100个任务
        var i = 0
        val size = recentTaskInfoList.size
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
     * leaving. id still holds the current room here, so the leaveGroup message and quitRoom both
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
        // All chat rows share one table, so leaving the room empties the history before the next
        // room starts.
        SugarRecord.deleteAll(RoomChatMessage::class.java)
        VoiceService.audioManager?.exitAudioRoom()
        EventBusUtils.post(EventBusUtils.EventMessage(3004,""))
        WebSocketUtils.getInstance().sendData("leaveGroup",id)
        mViewModel.quitRoom(id, false)
    }
    /**
     * Performs the same steps as exitRoom. onNewIntent calls it before joinRoom, so the old room
     * is left while id still names it.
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
        WebSocketUtils.getInstance().sendData("leaveGroup",id)
        mViewModel.quitRoom(id, false)
    }
    fun joinRoom(intent: Intent?){
        // Missing extras become empty strings. id must be set before it is put into voiceIntent
        // and passed to keep.
        id = intent?.getStringExtra("id") ?:""
        password = intent?.getStringExtra("password") ?:""
        // isPlaying and playId mark the room as active for other screens; exitRoom resets both.
        AppInstance.getInstance().isPlaying = true
        AppInstance.getInstance().playId = id
        // VoiceService receives the room id through the intent; startService is called again on
        // each join.
        voiceIntent.putExtra("id",id)
        startService(voiceIntent)
        // isShow is set only for ordinary rooms; in random-room mode it keeps its value.
        if(randoomIndex==-2){
            AppInstance.getInstance().isShow =true
        }
        BarUtils.setStatusBarAlpha(this, 0);
        // This registration pairs with the unregister in finish.
        EventBusUtils.register(this)//订阅
        // The lists are built from the current view properties, in the order seats 1 to 8 and then
        // the unnumbered seat; changeWheatLayout rebuilds them when it swaps in new views.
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
        mViewModel.keep(AppInstance.getInstance().token,id)
        val cb_sound=this.findViewById<CenterDrawableCheckBox>(R.id.cb_sound)
        // The sound checkbox starts unchecked each time a room is joined.
        cb_sound.isChecked=false
    }
    //设置监听
    override fun setListener() {
        // Most buttons share the one listener. The random-room cover, the stay bar and the sound
        // checkbox get their own handlers below.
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
                 // Dismisses the random-room cover. randoomIndex 0 keeps random mode, so flings
                 // still switch rooms, and it marks the list as in use from its first entry.
                 this@RoomActivity.findViewById<LinearLayout>(R.id.ll_random_room_cover).visibility = View.GONE
                 this@RoomActivity.randoomIndex = 0
            }

        })
        findViewById<ConstraintLayout>(R.id.cl_stay).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Tapping cl_stay ends random mode. -2 stops dispatchTouchEvent from feeding
                // gestures to the detector, makes fling return early, and the stay timer is
                // cancelled before it can jump rooms.
                PreferencesUtils.putBoolean(mContext, "dispatch", true)
                this@RoomActivity.randoomIndex = -2
                this@RoomActivity.findViewById<ConstraintLayout>(R.id.cl_stay).visibility = View.GONE
                timerStay?.cancel()
            }

        })
        findViewById<CenterDrawableCheckBox>(R.id.cb_sound).setOnCheckedChangeListener(MuteAllAudioListener)
        //麦位点击监听
        initWheatView()

        // Only onFling acts; the other gesture callbacks do nothing.
        mDetector = GestureDetector(this, object : GestureDetector.OnGestureListener {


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
            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float,velocityY: Float): Boolean {
                try {
                    // A vertical move of more than 100 px picks the direction. A finger moving up
                    // (e1.y - e2.y > 100) gives fling(0), the next room; moving down gives
                    // fling(1), the previous one. For example, start y 800 and end y 650 give 150
                    // > 100, so the next room opens. Horizontal movement is ignored.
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
     * gets a click handler. The plus icon (an empty seat) goes to WheatViewClickListener, the
     * avatar (a taken seat) to WheatViewItemListener; position indexes house_pit.
     */
    protected fun initWheatView() {
        // Each tap builds a new listener object, with the seat index captured by this loop.
        iv_adds.forEachIndexed { index, iv_add ->
            iv_add.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    WheatViewClickListener(index, this@RoomActivity).onClick(v)
                }
            })
        }
        rivs.forEachIndexed { index, riv ->
            riv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    WheatViewItemListener(index, this@RoomActivity).onClick(v)
                }
            })
        }
    }
    //上麦
    internal fun upMic() {
        // Toggles the user's seat. Role 1 takes seat MaxNum (9) or leaves it. Others leave if
        // seated; if not, they apply for the first seat, in house_pit order, with an empty user_id
        // and a number other than 9. When none is free a toast says so. For example, seat 1 taken
        // and seat 2 empty gives applyWheat for seat 2.
        if(role!=1){
            if(!isInPit()){
                val upindex=bean?.house_pit?.filter {
                    it?.user_id.isNullOrEmpty() &&it?.pit_number!=MaxNum
                }
                if(!upindex.isNullOrEmpty()){
                    upindex?.forEach {
                        if(it?.user_id.isNullOrEmpty()){
                            mViewModel.applyWheat(id,it?.pit_number!!)
                            return
                        }
                    }
                }else{
                    ToastUtils.showShort("无法上麦")
                }
            }
            else{
                // Leaving a seat stops the background music and posts 3004 before the request goes
                // out; pit still reads the seat being left.
                VoiceService.audioManager?.stopBGM()
                EventBusUtils.post(EventBusUtils.EventMessage(3004,""))
                mViewModel.downWheat(id,pit)
            }
        }else{
            if(isInPit()){
                VoiceService.audioManager?.stopBGM()
                EventBusUtils.post(EventBusUtils.EventMessage(3004,""))
                mViewModel.downWheat(id,pit)
            }else{

                mViewModel.applyWheat(id,MaxNum)
            }
        }


    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        // Gestures go to mDetector only in random mode and while the cover is not shown. Every
        // event is still passed on as usual, so taps keep reaching the views.
        if (randoomIndex!= -2){

            if (findViewById<LinearLayout>(com.dalratix.coner.ybxq.R.id.ll_random_room_cover).visibility != View.VISIBLE){
                mDetector!!.onTouchEvent(ev) // 手势监听关键之处 这里手势处理
            }

        }

        return super.dispatchTouchEvent(ev)

    }


    /**
     * 安全fragment
     */
    fun safeAddFragment(fragment: DialogFragment?, tag: String) { // 标签
        // A second call with the same fragment closes it, so one button can both open and close
        // the dialog; a null fragment does nothing.
        fragment?.run { // 如果存在
            if (this.isAdded) { // 已添加就dismiss掉
                this@run.dismiss() // 不显示这个对话框
            } else {
                this@run.show(supportFragmentManager, tag)


            }
        }
    }

    /**
     * Builds the first wish pop-up, full screen, from pop_filter. It loads the balance, then wires
     * recharge, harvest, how-to-play, the star list for kind 1, and three draw buttons that act on
     * image and svga. No field keeps the PopupWindow; it stays up until a dismissing listener
     * closes it.
     */
    private fun initPop(){
        val view = LayoutInflater.from(this).inflate(com.dalratix.coner.ybxq.R.layout.pop_filter, null)
        val popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)


        popupWindow.contentView = view

        val svga = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.iv_ripple) as SVGAImageView
        val image = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.image_svga) as ImageView
        val linear = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.rootView) as LinearLayout
        val btn1 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.btn1) as Button
        val btn2 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.btn2) as Button
        val btn3 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.btn3) as Button
        val linear1 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.linear_btn1) as LinearLayout
        val linear2 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.linear_btn2) as LinearLayout
        val linear3 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.linear_btn3) as LinearLayout
        // The balance label is stored in text_demon so that the reply below can update it.
        text_demon = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.text_demon) as TextView?
        val callet = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.callet_btn) as Button

        // 查询余额
        CNet.CRequest()
            .apply {
                // The balance comes from the gift fragment's getUserAmount call, with an empty
                // parameter map signed by HttpSignHelper.
                mCall = CNet.retrofit.create(GiveGiftFragment.Request::class.java)
                    .getUserAmount(HttpSignHelper().buildSecretHttpParams(emptyMap()))
            }
            .addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(it: Any?) {
                    val bean = JSON.parseObject(
                        JSON.toJSONString(it),
                        UserAmountBean::class.java
                    )
                    // Shows diamond plus black_diamond, each as a whole number. black_diamond
                    // passes through a double, so a fractional value is cut to its whole part:
                    // diamond 30 and black_diamond 12.5 give 钻石:42. A failed request leaves the
                    // label unchanged.
                    text_demon?.let {
                        it.text =
                            "钻石:" + ((bean?.diamond?.toInt()
                                ?: 0) + (bean?.black_diamond?.toDouble()?.toInt() ?: 0))
                    }
                }

                override fun onError(apiException: Throwable?) {}
            }).request()


        // Outside touches close the window, focus lets it take key events, and turning clipping
        // off lets it extend past the screen edges.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.isClippingEnabled = false

        //点击事件
        image.setOnClickListener(RoomActivityInitPop3(popupWindow))

        callet.setOnClickListener{
            // Request code 0 is ignored by onActivityResult, so coming back from recharge changes
            // nothing on this screen.
            AnkoInternals.internalStartActivityForResult(this, RechargeActivity::class.java, 0, arrayOf())
        }

        // Harvest and how-to-play dialogs get navigationBarHeight so they can sit above the bar.
        linear3.setOnClickListener{
            DialogWishTreeMyHarvest(mContext = this,navigationBarHeight =  navigationBarHeight).run {
                show()
            }
        }

        linear2.setOnClickListener{
            DialogWishTreeHowToPlay(this,navigationBarHeight).run {
                show()
            }
        }

        linear1.setOnClickListener{
            // Kind 1 is stored before initroom so that the new StarAdapter gets it; the pool
            // request for that kind goes out first, with 0 as its second argument.
            type = 1

            mViewModel.getWishPool(type, 0)
            initroom()
        }


        // The three draw buttons share image and svga, so their handlers drive the same animation
        // views.
        btn1.setOnClickListener(RoomActivityInitPop8(this, image, svga))
        btn2.setOnClickListener(RoomActivityInitPop9(this, image, svga))
        btn3.setOnClickListener(RoomActivityInitPop10(this, image, svga))
        // A tap on the backdrop goes to RoomActivityInitPop11 with this window.
        linear.setOnClickListener(RoomActivityInitPop11(popupWindow))
        popupWindow!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)


    }


    // 弹出星球列表
    private fun initroom() {
        // Shows the star list for the current type in a 4-column grid. The adapter starts empty
        // and the getWishPool observer fills it.
        val view = LayoutInflater.from(this)
            .inflate(com.dalratix.coner.ybxq.R.layout.fragment_star, null)
        val popupWindow = PopupWindow(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        popupWindow.contentView = view
        val cl = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.rootView) as ConstraintLayout
        val rv = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.starRecycler) as RecyclerView
        cl.setOnClickListener(RoomActivityInitroom1(popupWindow))
        //配置列表
        rv.layoutManager = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean {

                return true //允许滚动
            }
        }
        // A new adapter replaces the field, so only this list receives later pool results.
        adapter = StarAdapter(type, arrayListOf())
        rv.adapter = adapter


        // Same window flags as the pop-ups: close on an outside tap, take focus, and extend past
        // the screen edges.
        popupWindow.isOutsideTouchable = true //设置点击窗口外边窗口消失
        popupWindow.isFocusable = true //设置窗口获取焦点
        popupWindow.isClippingEnabled = false


        //显示位置,底部全屏
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }


    /**
     * Built like initPop, but it inflates pop_filters, wires the RoomActivityInitPop2_* handlers,
     * and its star entry uses kind 2.
     */
    private fun initPop2() {
        val view = LayoutInflater.from(this)
            .inflate(com.dalratix.coner.ybxq.R.layout.pop_filters, null)
        val popupWindow = PopupWindow(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        popupWindow.contentView = view

        val svga = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.iv_ripple) as SVGAImageView
        val image = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.image_svga) as ImageView
        val linear = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.rootView) as LinearLayout
        val btn1 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.btn1) as Button
        val btn2 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.btn2) as Button
        val btn3 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.btn3) as Button
        val linear1 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.linear_btn1) as LinearLayout
        val linear2 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.linear_btn2) as LinearLayout
        val linear3 = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.linear_btn3) as LinearLayout
        text_demon = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.text_demon) as TextView?
        val callet = popupWindow.contentView.findViewById(com.dalratix.coner.ybxq.R.id.callet_btn) as Button

        // 查询余额
        CNet.CRequest()
            .apply {
                mCall = CNet.retrofit.create(GiveGiftFragment.Request::class.java)
                    .getUserAmount(HttpSignHelper().buildSecretHttpParams(emptyMap()))
            }
            .addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(it: Any?) {
                    val bean = JSON.parseObject(
                        JSON.toJSONString(it),
                        UserAmountBean::class.java
                    )
                    text_demon?.let {
                        it.text =
                            "钻石:" + ((bean?.diamond?.toInt()
                                ?: 0) +
                                    (bean?.black_diamond?.toDouble()?.toInt() ?: 0))
                    }
                }

                override fun onError(apiException: Throwable?) {}
            }).request()


        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.isClippingEnabled = false

        //点击事件
        image.setOnClickListener(RoomActivityInitPop2_3(popupWindow))

        linear1.setOnClickListener {

            // Kind 2 is stored before the request and before initroom, so the adapter and the pool
            // request agree.
            type = 2
            mViewModel.getWishPool(type, 0) //获取许愿池
            initroom()

        }
        callet.setOnClickListener{
            AnkoInternals.internalStartActivityForResult(this, RechargeActivity::class.java, 0, arrayOf())
        }

        linear3.setOnClickListener{
            DialogWishTreeMyHarvest(mContext = this,navigationBarHeight =  navigationBarHeight).run {
                show()
            }
        }

        linear2.setOnClickListener{
            DialogWishTreeHowToPlay(this,navigationBarHeight).run {
                show()
            }
        }


        btn1.setOnClickListener(RoomActivityInitPop2_8(this, image, svga))
        btn2.setOnClickListener(RoomActivityInitPop2_9(this, image, svga))
        btn3.setOnClickListener(RoomActivityInitPop2_10(this, image, svga))
        linear.setOnClickListener(RoomActivityInitPop2_11(popupWindow))


        popupWindow!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)

    }


    /**
     * Chooser shown first. image_commom closes it and opens initPop, image_luxury closes it and
     * opens initPop2, and tapping the backdrop only closes it.
     */
    fun initPops() {
        val view =
            LayoutInflater.from(this).inflate(R.layout.fragment_star_explores, null)
        val popupWindow = PopupWindow(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        popupWindow.contentView = view


        val imageCommon = popupWindow.contentView
            .findViewById<ImageView>(R.id.image_commom)
        val imageLuxury = popupWindow.contentView
            .findViewById<ImageView>(R.id.image_luxury)
        val layout = popupWindow.contentView
            .findViewById<ConstraintLayout>(R.id.rootView)

        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.isClippingEnabled = false

        imageCommon.setOnClickListener {
            popupWindow.dismiss()
            initPop()
        }

        imageLuxury.setOnClickListener {
            popupWindow.dismiss()
            initPop2()
        }

        layout.setOnClickListener {
            popupWindow.dismiss()
        }

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)

    }


    fun shakeTree(number: String, type: Int) {
        // A draw is ignored while another is in flight. number and type go straight to
        // useTicketLuckyDraw.
        if (opening)
            return

        opening = true
        getMViewModel().useTicketLuckyDraw(type, number)
    }

    private fun refreshWheatByApi() {
        // Sorting by pit_number puts house_pit in seat order, which the index-based lists rely on:
        // house_pit[0] drives seat 1's views, and so on. The sort is done in place, so bean stays
        // sorted for later readers such as upMic.
        bean?.house_pit?.let {
            if (it.size > 1) {
                //麦位排序
                it.sortBy { pit -> pit.pit_number }
            }
        }
        bean?.house_pit?.forEachIndexed { index: Int, bean: HousePitBean ->
            if (bean.user_id == AppInstance.getInstance().user?.user_id) {
                mPit = bean
                findViewById<ImageView>(R.id.iv_mic_open).visibility = View.VISIBLE
                if ((bean.shutup == 1) || (bean.voice == 0)) {
                    //被禁麦或关闭了麦 则界面设置为闭麦状态
                    findViewById<ImageView>(R.id.iv_mic_open).setImageLevel(1)
                    VoiceService.audioManager?.muteMineAudio()

                } else {
                    //否则打开麦的状态
                    findViewById<ImageView>(R.id.iv_mic_open).setImageLevel(0)
                    VoiceService.audioManager?.vocalMineAudio()

                }
            }

            // All five views come from lists indexed by house_pit position, so each entry draws
            // the seat at the same index.
            val riv = rivs[index]
            val iv_duke = iv_dukes[index]
            val iv_mic = iv_mics[index]
            val tv_nickname = tv_nicnames[index]
            val tricky = trickys[index]


            // A seat muted by the room also stops the user's own background music when that seat
            // is the user's.
            if (bean.shutup == 1) {
                iv_mic?.visibility = View.VISIBLE
                if (bean.user_id == AppInstance.getInstance().user.user_id) {
                    VoiceService.audioManager?.stopBGM()
                    EventBusUtils.post(EventBusUtils.EventMessage(3004, ""))
                }

            } else {
                iv_mic?.visibility = View.GONE
            }
            // Empty seat: a running tricky effect is cleared only when both the avatar and the
            // tricky view are visible, by disposing its job and removing its image. The avatar and
            // frame hide, the placeholder name returns, and the icon is locked when prohibit is 0
            // or the empty-seat icon otherwise.
            if (bean.user_id.isNullOrEmpty()) {
                if (riv?.visibility == View.VISIBLE && tricky?.visibility == View.VISIBLE) {
                    trickyDisposables[tricky]?.dispose()
                    tricky.setImageResource(0)
                    tricky.visibility = View.GONE
                }
                riv?.visibility = View.GONE
                iv_duke?.visibility = View.INVISIBLE
                tv_nickname.text = default_nicknames[index]
                if (bean.prohibit == 0) {
                    iv_adds[index].setImageResource(R.mipmap.icon_wheat_locked)
                } else {
                    iv_adds[index].setImageResource(R.mipmap.icon_room_pit_empty)
                }
                tv_covers[index].visibility = View.GONE
            } else {
                riv?.visibility = View.VISIBLE
                // type 1 is a user seat: heart value, avatar, optional frame and nickname. type 2
                // shows a room: its cover picture (or the head picture when the cover is empty), a
                // fixed label and no frame. Other types only make the avatar visible.
                when (bean.type) {
                    1 -> {
                        // The elvis binds tighter than ==, so this reads (xindong_show ?: 1) == 1,
                        // and a missing setting shows the value.
                        if (this.bean?.house_user?.xindong_show ?: 1 == 1) {
                            tv_covers[index].visibility = View.VISIBLE
                        } else {
                            tv_covers[index].visibility = View.GONE
                        }
                        tv_covers[index].text = bean.xin_dong?.toString()
                        ImageLoader.loadHead(mContext, riv, bean.head_picture)
                        if (bean.dress_picture.isNullOrEmpty()) {
                            iv_duke?.visibility = View.INVISIBLE
                        } else {
                            iv_duke?.visibility = View.VISIBLE
                            // A failure thrown while starting the frame load is swallowed; the
                            // seat is still drawn.
                            try {
                                Glide.with(mContext)
                                    .load(Constants.getUrl(bean.dress_picture ?: ""))
                                    .into(iv_duke!!)
                            } catch (_: Exception) {
                            }
                        }
                        tv_nickname.text = if (bean.nickname.isNullOrEmpty()) {
                            default_nicknames[index]
                        } else {
                            "" + bean.nickname
                        }
                    }
                    2 -> {
                        tv_covers[index].visibility = View.GONE
                        ImageLoader.loadHead(
                            mContext,
                            riv,
                            if (bean.cover_picture?.isEmpty() == true) {
                                bean.head_picture
                            } else {
                                bean.cover_picture
                            }
                        )
                        tv_nickname.text = "\uD83C\uDFE0"
                        iv_duke?.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }


    fun showFollow() {
        // Shows the avatar of the user being followed, read from AppInstance. With no follow
        // target the view hides, and its image is cleared by loading an empty path.
        val follow = AppInstance.getInstance().follow
        if (follow != null) {
            findViewById<RoundedImageView>(R.id.iv_follow).visibility = View.VISIBLE
            ImageLoader.loadHead2(
                mContext,
                findViewById<RoundedImageView>(R.id.iv_follow),
                follow.headPicture
            )
        } else {
            findViewById<RoundedImageView>(R.id.iv_follow).visibility = View.GONE
            ImageLoader.loadHead2(
                mContext,
                findViewById<RoundedImageView>(R.id.iv_follow),
                ""
            )
        }
    }

    /**
     * Creates both chat lists for the room's chatrooms id; only the first gets send = true and is
     * cleared before use. commitAllowingStateLoss lets this run from the room detail observer even
     * after state has been saved, at the cost of losing the change if the activity is restored.
     */
    protected fun initEase() {
        chatFragment = ChatFragment()
        val bundle = Bundle()
        bundle.putString("chatrooms", bean?.house_user?.chatrooms)
        bundle.putBoolean("send", true)
        chatFragment?.arguments = bundle
        chatFragment?.clear()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_cotainer, chatFragment!!)
            .commitAllowingStateLoss()

        chatFragment2 = ChatFragment()
        val bundle2 = Bundle()
        bundle2.putString("chatrooms", bean?.house_user?.chatrooms)
        chatFragment2?.arguments = bundle2
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_cotainer2, chatFragment2!!)
            .commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with a non-zero code is handled. 1 or 2 reloads room detail. 5 places a
        // chosen user on a seat by number. 4 does the same from a FollowRoomBean: type 1 places a
        // user, type 2 sends bean.id through applyWheat2.
        if (resultCode == RESULT_OK && requestCode != 0) {
            when (requestCode) {
                1, 2 -> {
                    getMViewModel().userRoomInfo(id, password)
                }
                5 -> {
                    // -1 stands in for a missing seat number and is passed on as it is.
                    val number = data?.getIntExtra("pit_number", -1) ?: -1
                    val userId = data?.getStringExtra("user_id") ?: ""
                    val nickname = data?.getStringExtra("nickname")
                    getMViewModel().applyWheat1(id, number, userId, nickname ?: "")
                }
                4 -> {
                    val number = data?.getIntExtra("pit_number", -1) ?: -1
                    val type = data?.getIntExtra("type", 1)
                    // The cast throws when the bean extra is missing; type defaults to 1.
                    val bean: FollowRoomBean =
                        data?.getSerializableExtra("bean") as FollowRoomBean
                    when (type) {
                        1 -> {
                            getMViewModel().applyWheat1(id, number, bean.user_id, "")
                        }
                        2 -> {
                            getMViewModel().applyWheat2(id, number, bean.id)
                        }
                    }
                }
            }
        }
    }


    //红包雨消息


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(MalformedURLException::class)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        // Handles EventBus events on the main thread. 12, 2000 and 5001 reload room detail, and
        // 2000 also flags a reconnect. 107 opens a user card or the user's own profile. 110 jumps
        // to a room. 2002 and 5000 close the screen. 5002 drives the voice ripples. 2001 carries
        // socket JSON.
        when (event.code) {
            12 -> {
                mViewModel.userRoomInfo(id, password)
            }
            107 -> {
                // Another user's id loads that user's room card; the user's own id opens
                // PersonalPageActivity with request code 0, whose result is ignored.
                if (event.data.toString() != AppInstance.getInstance().user.user_id) {
                    mViewModel.roomUerInfo(id, event.data.toString())
                } else {//查看自己的资料
                    startActivityForResult<PersonalPageActivity>(
                        0,
                        "user_id" to AppInstance.getInstance().user.user_id,
                        "isMyInfo" to true
                    )
                }
            }
            110 -> {
                // A blank room id is ignored; otherwise jumpRoom checks the room before switching.
                if (!event.data?.toString().isNullOrEmpty()) jumpRoom(event.data?.toString() ?: "")
            }
            2000 -> {
                isReconnection = true
                mViewModel.userRoomInfo(id, password)
            }
            2002 -> finish()
            5000 -> {
                finish()
                overridePendingTransition(R.anim.in_left2, R.anim.out_right2)
            }
            5001 -> {
                mViewModel.userRoomInfo(id, password)
            }
            5002 -> {
                // The first lambda starts the ripple at the index it is given and the second stops
                // it. Each checks isAnimating first, so repeated reports do not restart a running
                // ripple.
                VoiceService.audioManager?.handleVoiceAnimation(event.data, bean, {
                    if (!iv_ripples[it].isAnimating) {
                        iv_ripples[it].startAnimation()
                    }
                }, {
                    if (iv_ripples[it].isAnimating) {
                        iv_ripples[it].stopAnimation()
                    }
                })
            }
            2001 -> {//服务器返回的房间内的操作
                // The payload's type field picks the branch; a type with no branch is ignored. A
                // null payload throws at the !!.
                val info = event.data!!.toString()
                val socketBean = JSON.parseObject(info)
                when (socketBean.getString("type")) {
                    "InvitationFollow" -> {
                        // Shows an invitation with the inviter's avatar and name for time ms,
                        // counting down in its label. Agree follows the inviter, and either button
                        // or the timeout hides the banner. A new invitation cancels the old
                        // countdown and rebinds both buttons.
                        findViewById<LinearLayout>(R.id.ll_invite_follow).visibility = View.VISIBLE
                        val message = socketBean.getJSONObject("message")
                        ImageLoader.loadHead2(
                            mContext,
                            findViewById<RoundedImageView>(R.id.riv_invite_follow),
                            message.getString("head_picture")
                        )
                        findViewById<TextView>(R.id.tv_invite_follow_name).text =
                            message.getString("nickname")
                        timer?.cancel()
                        timer = object : CountDownTimer(time, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                findViewById<TextView>(R.id.tv_invite_follow_time).text =
                                    "发出跟随邀请(${(millisUntilFinished / 1000).toString()})"
                            }

                            override fun onFinish() {
                                timer?.cancel()
                                findViewById<LinearLayout>(R.id.ll_invite_follow).visibility =
                                    View.GONE
                            }
                        }
                        timer?.start()
                        findViewById<TextView>(R.id.tv_invite_follow_agree).setOnClickListener {
                            mViewModel.setFollow(message.getString("user_id"))
                            timer?.cancel()
                            findViewById<LinearLayout>(R.id.ll_invite_follow).visibility =
                                View.GONE
                        }
                        findViewById<TextView>(R.id.tv_invite_follow_cancel).setOnClickListener {
                            timer?.cancel()
                            findViewById<LinearLayout>(R.id.ll_invite_follow).visibility =
                                View.GONE
                        }
                    }
                    "underWheat", "downWheat", "agreeApply", "quitRoom", "switchVoice", "leaveGroup", "setCardiac", "clearCardiac",
                    "setRoomManager", "deleteRoomManag.er",
                    "setRoomBanned", "switchProhibit",
                    "shutup", "addLock", "禁封房间", "refreshRoom", "clearRoomCardiac", "message",
                    -> {
                        // These actions only change room state, so reloading the room detail
                        // redraws everything they affect.
                        mViewModel.userRoomInfo(id, password)
                    }
                    "luckyBag2" -> {
                        val message = socketBean.getJSONObject("message")
                        // The type key is put into the message because goAnimation picks the
                        // banner layout by that key.
                        message.put("type", "luckyBag2")
                        messages.add(message)
                        goAnimation()
                    }
                    "IMRoomMessage" -> {
                        // Chat rows arrive as IMRoomMessage JSON; saveEMMessage verifies and
                        // stores them.
                        val messageBean = socketBean.getString("message")
                        val imRoomMessage = JSON.parseObject(messageBean, IMRoomMessage::class.java)
                        saveEMMessage(imRoomMessage)
                    }
                    "refresh2" -> {
                        // A gift to several users becomes one banner per recipient. The message is
                        // parsed again for each recipient, its to_user is cut down to that one
                        // user, and it is queued as refresh2. A gift to 3 users queues 3 banners,
                        // shown 12 s apart.
                        val message = socketBean.getJSONObject("message")
                        JSON.parseObject(
                            message.toJSONString(),
                            SocketGiveGiftBean::class.java
                        )?.to_user?.forEach {
                            val otherMessage = JSON.parseObject(
                                message.toJSONString(),
                                SocketGiveGiftBean::class.java
                            )
                            otherMessage?.to_user?.clear()
                            otherMessage?.to_user?.add(it)
                            val jsonObject = JSON.parseObject(JSON.toJSONString(otherMessage))
                            jsonObject["type"] = "refresh2"
                            messages.add(jsonObject)
                        }
                        goAnimation()
                    }
                    "dropGift" -> {
                        // Drops are queued only while the app is in the foreground; in the
                        // background they are discarded.
                        if (AppUtils.isAppForeground()) {
                            val message = socketBean.getJSONObject("message")
                            dropGifts.add(message)
                            startDropGift()
                        }
                    }
                    "refreshUserInfo" -> {
                        mViewModel.getLeftUserInfo()
                    }
                    "kickOutRoom" -> {
                        // other_user is a comma-separated id list. If it contains this user's id
                        // the screen closes; otherwise room detail reloads. For example, "5,9"
                        // closes the screen for user 9 and reloads it for user 7.
                        val block =
                            socketBean.getJSONObject("message").getString("other_user").split(",")
                        if (block.contains(AppInstance.getInstance().user.user_id)) {
                            ToastUtils.showShort("你已被踢出房间")
                            finish()
                            overridePendingTransition(R.anim.in_left2, R.anim.out_right2)
                        } else mViewModel.userRoomInfo(id, password)
                    }
                    "用户跟随" -> {
                        // The followed user has moved to room_id; jumpRoom checks that room before
                        // switching.
                        jumpRoom(socketBean.getString("room_id"))
                    }
                    "luckDraw_room" -> {
                        val message = socketBean.getJSONObject("message")
                        val messageBean = JSON.parseObject(
                            message.toJSONString(),
                            SocketEggBean::class.java
                        )
                        // The identifier filters out repeated pushes. waterMessages holds recent
                        // identifiers, and isDuplicate is true when the identifier is not among
                        // them, which lets the message through. A message without an identifier
                        // always goes through.
                        var isDuplicate = true
                        if (message.containsKey("identifier")) {
                            val identifier = message.getString("identifier")
                            waterMessages?.forEach { Message ->
                                if (Message == identifier) {
                                    isDuplicate = false
                                }
                            }
                            if (isDuplicate) {
                                // At 30 stored identifiers the list is emptied before the new one
                                // is added, so it then holds just that one.
                                if (waterMessages.size >= 30) {
                                    waterMessages?.clear()
                                }
                                waterMessages?.add(identifier)
                            }
                        }
                        // Each won gift is reported through luckDraw with its title, count and the
                        // winner's nickname.
                        if (isDuplicate && messageBean != null) {//摇奖
                            messageBean.gift?.forEach {
                                mViewModel.luckDraw(
                                        it?.prize_title ?: "",
                                        it?.number?.toString() ?: "",
                                        messageBean.nickname
                                )
                            }
                        }
                    }
                    "luckDraw_all" -> {
                        val message = socketBean.getJSONObject("message")
                        val messageBean = JSON.parseObject(
                            message.toJSONString(),
                            SocketEggBean::class.java
                        )
                        // Same identifier filter as luckDraw_room. Here each gift also becomes its
                        // own banner, holding that one gift and the type luckDraw_all, and one
                        // goAnimation call runs after all are queued.
                        var isDuplicate = true
                        if (message.containsKey("identifier")) {
                            val identifier = message.getString("identifier")
                            waterMessages?.forEach { Message ->
                                if (Message == identifier) {
                                    isDuplicate = false
                                }
                            }
                            if (isDuplicate) {
                                if (waterMessages.size >= 30) {
                                    waterMessages?.clear()
                                }
                                waterMessages?.add(identifier)
                            }
                        }
                        if (isDuplicate) {
                            messageBean?.gift?.forEach {
                                val otherMessage = JSON.parseObject(
                                    message.toJSONString(),
                                    SocketEggBean::class.java
                                )
                                // Each copy keeps every other field of the message but only one
                                // gift, so a win of 2 gifts shows as 2 banners.
                                otherMessage?.gift?.clear()
                                otherMessage?.gift?.add(it)
                                otherMessage.let {
                                    val json = JSON.toJSONString(it)
                                    val jsonObject = JSON.parseObject(json)
                                    jsonObject["type"] = "luckDraw_all"
                                    messages.add(jsonObject)
                                }
                                //摇奖
                                mViewModel.luckDraw(
                                    it?.prize_title ?: "",
                                    it?.number?.toString() ?: "",
                                    messageBean.nickname
                                )
                            }
                            goAnimation()
                        }
                    }
                    "delAllUser" -> {//清场
                        // The room was cleared, so every member gets a toast and leaves.
                        ToastUtils.showShort("房间已被封禁")
                        finish()
                        overridePendingTransition(R.anim.in_left2, R.anim.out_right2)
                    }
                    "加入房间" -> {
                        val message = socketBean.getJSONObject("message")
                        LogUtils.e("加入房间", message.toJSONString())
                        val user = message.getJSONObject("info")
                        val userId = message.getIntValue("otherUser").toString()
                        // The banner and driver effect run for other users' joins, and for the
                        // user's own join only while isFirstShowDriver is true. Duan and
                        // nobility_name default to empty strings when absent, and LevelUtils
                        // decides whether they call for the join banner.
                        if (userId != AppInstance.getInstance().user.user_id || isFirstShowDriver) {
                            var duan = ""
                            if (user.containsKey("Duan")) duan = user.getString("Duan")
                            var nobilityName = ""
                            if (user.containsKey("nobility_name"))
                                nobilityName = user.getString("nobility_name")
                            if (LevelUtils().isShowJoinView(duan, nobilityName)) {
                                goAnimation3(user, duan, nobilityName)
                            }
                            //司机svg
                            val driverBean = message.getJSONObject("driver")
                            // A driver effect plays only when the message carries one and
                            // isShowDriver is on; showSvga drops it if svga_driver is already
                            // playing.
                            if (driverBean != null && isShowDriver) {
                                val imageView = findViewById<SVGAImageView>(R.id.svga_driver)
                                showSvga(imageView, driverBean.getString("special"))
                            }
                            //进入消息
                            val messages = RoomChatMessage.createTxtSendMessage(
                                "欢迎" + user.getString("nickname") + "进入房间",
                                bean?.house_user?.chatrooms
                            )
                            // A welcome line with action 14 is saved to the chat and credited to
                            // the joining user's id and nickname.
                            messages.from = AppInstance.getInstance().user.im_username
                            messages.setAttribute("action", 14)
                            messages.setAttribute("from_user_id", user.getString("user_id"))
                            messages.setAttribute("from_nickname", user.getString("nickname"))
                            saveMessage(messages)
                            isFirstShowDriver = false
                        }
                        // Room detail reloads only for other users' joins.
                        val userId2 = message.getIntValue("otherUser").toString()
                        if (userId2 != AppInstance.getInstance().user.user_id) {
                            mViewModel.userRoomInfo(id, password)
                        }
                    }
                    "send_face" -> {
                        // pit is 1-based, so svgas[pit - 1] is that seat's effect view and pit 9
                        // is the unnumbered seat. type 0 plays a gif, type 1 a gif that leads to a
                        // number, and type 2 a strip of dice from the comma-separated random_num.
                        val message = socketBean.getJSONObject("message")
                        //发送的用户
                        val user_id = message.getString("user_id")
                        val user = JSON.parseObject(
                            message.getString("from_user"),
                            IMRoomMessage.User::class.java
                        )
                        //表情类型
                        val type = message.getIntValue("type")
                        //表情位置
                        val pit_number = message.getIntValue("pit")
                        val random_num = message.getString("random_num")

                        when (type) {
                            0 -> {
                                val gifName = message.getString("face_spectial")
                                showGif(svgas[pit_number - 1], gifName ?: "")
                            }
                            1 -> {
                                val gifName = message.getString("face_spectial")
                                showGifs(
                                    svgas[pit_number - 1],
                                    gifName ?: "", random_num, user.nickname, user_id
                                )
                            }
                            2 -> {
                                val list = arrayListOf<Int>()
                                // Each piece must parse as an Int, or toInt throws, and must index
                                // randomResult. For example, "3,0,7" gives [3, 0, 7].
                                random_num.split(",").forEach {
                                    list.add(it.toInt())
                                }
                                showGifRandoms(user_id, svgas[pit_number - 1], list, user)
                            }
                        }
                    }
                    "tricky" -> {//骰子
                        val message = socketBean.getJSONObject("message")
                        val pit_number = message.getIntValue("pit")
                        val gifUrl = message.getString("face_spectial")
                        // Plays the seat's dice animation once; pit is 1-based, as in send_face.
                        showGif3(trickys[pit_number - 1], gifUrl ?: "")
                    }
                    "giveGift" -> {
                        // The svga effect below plays only while isGiftSpecial is true.
                        mViewModel.userRoomInfo(id, password)
                        val message = socketBean.getJSONObject("message")
                        // The stored type preference picks the bean: 1 parses SocketGiveGiftBean,
                        // anything else SocketGiftBean. Both branches then do the same work.
                        val user = PreferencesUtils.getInt(this, "type", 0)
                        if (user == 1) {
                            val obj =
                                JSON.parseObject(message.toJSONString(), SocketGiveGiftBean::class.java)
                            // A gift whose special names an svga plays one full-screen effect; any
                            // other gift flies its picture between seats.
                            if (obj.special.contains(".svga")) {
                                if (isGiftSpecial) {
                                    showSvga(findViewById<SVGAImageView>(R.id.svga0), obj.special)
                                }
                            } else {
                                //自己
                                val fromUserPit = if (obj?.from_user == null) {
                                    1
                                } else obj?.from_user?.get(0)?.pit_number?:1
                                val toUsersPit = arrayListOf<Int>()
                                //被赠送的人
                                obj?.to_user?.forEach {
                                    toUsersPit.add(it?.pit_number?:1)
                                }
                                // A sender seat outside 1..9 flies from iv_pics[8]. For a number
                                // of 188 or more the flight repeats ten times, 500 ms apart (0 to
                                // 4.5 s); smaller numbers fly once. For example, number 200 from
                                // seat 3 to seat 5 launches ten flights from iv_pics[2] to
                                // iv_pics[4].
                                if (1 > fromUserPit || 9 < fromUserPit) {
                                    if ((obj?.number ?: 0) >= 188) {
                                        for (i in 0..9) {
                                            iv_pics[8]?.postDelayed({
                                                toUsersPit.forEach {
                                                    // A recipient seat outside the list makes iv_pics[it
                                                    // - 1] throw; the catch then flies the picture to
                                                    // iv_pic_other instead.
                                                    try {
                                                        showPic(iv_pics[8], iv_pics[it - 1], obj.picture)
                                                    } catch (e: Exception) {
                                                        val imageView = findViewById<ImageView>(R.id.iv_pic_other)
                                                        showPic(iv_pics[8], imageView, obj.picture)
                                                    }
                                                }
                                            }, i * 500L)
                                        }
                                    } else {
                                        toUsersPit.forEach {
                                            try {
                                                showPic(iv_pics[8], iv_pics[it - 1], obj.picture)
                                            } catch (e: Exception) {
                                                val imageView = findViewById<ImageView>(R.id.iv_pic_other)
                                                showPic(iv_pics[8], imageView, obj.picture)
                                            }
                                        }
                                    }
                                } else {
                                    if ((obj?.number ?: 0) >= 188) {
                                        for (i in 0..9) {
                                            iv_pics[fromUserPit - 1]?.postDelayed({
                                                toUsersPit.forEach {
                                                    try {
                                                        showPic(iv_pics[fromUserPit - 1], iv_pics[it - 1], obj.picture)
                                                    } catch (e: Exception) {
                                                        val imageView = findViewById<ImageView>(R.id.iv_pic_other)
                                                        showPic(iv_pics[fromUserPit - 1], imageView, obj.picture)
                                                    }
                                                }
                                            }, i * 500L)
                                        }
                                    } else {
                                        toUsersPit.forEach {
                                            try {
                                                showPic(iv_pics[fromUserPit - 1], iv_pics[it - 1], obj.picture)
                                            } catch (e: Exception) {
                                                val imageView = findViewById<ImageView>(R.id.iv_pic_other)
                                                showPic(iv_pics[fromUserPit - 1], imageView, obj.picture)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            val obj =
                                JSON.parseObject(message.toJSONString(), SocketGiftBean::class.java)
                            if (obj.special.contains(".svga")) {
                                if (isGiftSpecial) {
                                    showSvga(findViewById<SVGAImageView>(R.id.svga0), obj.special)
                                }
                            } else {
                                //自己
                                val fromUserPit = if (obj?.from_user == null) {
                                    1
                                } else obj?.from_user?.get(0)?.pit_number?:1
                                val toUsersPit = arrayListOf<Int>()
                                //被赠送的人
                                obj?.to_user?.forEach {
                                    toUsersPit.add(it?.pit_number?.toInt()?:1)
                                }
                                if (1 > fromUserPit || 9 < fromUserPit) {
                                    // SocketGiftBean's count and seat numbers are converted with
                                    // toInt before the same 188 threshold and seat lookup.
                                    if ((obj?.number?.toInt() ?: 0) >= 188) {
                                        for (i in 0..9) {
                                            iv_pics[8]?.postDelayed({
                                                toUsersPit.forEach {
                                                    try {
                                                        showPic(iv_pics[8], iv_pics[it - 1], obj.picture)
                                                    } catch (e: Exception) {
                                                        val imageView = findViewById<ImageView>(R.id.iv_pic_other)
                                                        showPic(iv_pics[8], imageView, obj.picture)
                                                    }
                                                }
                                            }, i * 500L)
                                        }
                                    } else {
                                        toUsersPit.forEach {
                                            try {
                                                showPic(iv_pics[8], iv_pics[it - 1], obj.picture)
                                            } catch (e: Exception) {
                                                val imageView = findViewById<ImageView>(R.id.iv_pic_other)
                                                showPic(iv_pics[8], imageView, obj.picture)
                                            }
                                        }
                                    }
                                } else {
                                    if ((obj?.number?.toInt() ?: 0) >= 188) {
                                        for (i in 0..9) {
                                            iv_pics[fromUserPit - 1]?.postDelayed({
                                                toUsersPit.forEach {
                                                    try {
                                                        showPic(iv_pics[fromUserPit - 1], iv_pics[it - 1], obj.picture)
                                                    } catch (e: Exception) {
                                                        val imageView = findViewById<ImageView>(R.id.iv_pic_other)
                                                        showPic(iv_pics[fromUserPit - 1], imageView, obj.picture)
                                                    }
                                                }
                                            }, i * 500L)
                                        }
                                    } else {
                                        toUsersPit.forEach {
                                            try {
                                                showPic(iv_pics[fromUserPit - 1], iv_pics[it - 1], obj.picture)
                                            } catch (e: Exception) {
                                                val imageView = findViewById<ImageView>(R.id.iv_pic_other)
                                                showPic(iv_pics[fromUserPit - 1], imageView, obj.picture)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    "giveGiftRoom" -> {
                        // Besides the seat flights, this drives the rela_gift banner. svga gifts
                        // hide it; for others the total price × number decides. Below 200 hides
                        // it. For type 1, 200..9999 uses send_gift1, 10000..99998 send_gift2, and
                        // 99999 or more send_gift3. For example, price 520 and number 20 give
                        // 10400, so send_gift2.
                        mViewModel.userRoomInfo(id, password)
                        val message = socketBean.getJSONObject("message")


                        val obj =
                            JSON.parseObject(message.toJSONString(), SocketGiveGiftBean::class.java)

                        if (obj.special.contains(".svga")) {
                            findViewById<RelativeLayout>(R.id.rela_gift).visibility = View.GONE
                        } else {
                            var res = obj.price * obj.number
                            if (res < 200) {
                                findViewById<RelativeLayout>(R.id.rela_gift).visibility = View.GONE
                            } else {
                                if (obj.type == 1) {
                                    when {
                                        res in 200..9999 -> {
                                            findViewById<RelativeLayout>(R.id.rela_gift).setBackgroundResource(
                                                R.mipmap.send_gift1
                                            )
                                        }
                                        res in 10000 until 99999 -> {
                                            findViewById<RelativeLayout>(R.id.rela_gift).setBackgroundResource(
                                                R.mipmap.send_gift2
                                            )
                                        }
                                        else -> {
                                            findViewById<RelativeLayout>(R.id.rela_gift).setBackgroundResource(
                                                R.mipmap.send_gift3
                                            )
                                        }
                                    }
                                    // If the banner is hidden it plays now; if it is showing,
                                    // goAnimation6 runs 3 s later, which matches the 3 s fade of
                                    // the current one.
                                    if (findViewById<RelativeLayout>(R.id.rela_gift).visibility == View.GONE) {
                                        goAnimation6(obj)
                                    } else {
                                        findViewById<RelativeLayout>(R.id.rela_gift).postDelayed(
                                            {
                                                try {
                                                    goAnimation6(obj)
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            },
                                            3000
                                        )
                                    }
                                }
                            }
                        }
                        // After the banner, the same seat flights as giveGift run, or the
                        // full-screen svga when special names one.
                        if (obj.special.contains(".svga")) {
                            if (isGiftSpecial) {
                                showSvga(findViewById<SVGAImageView>(R.id.svga0), obj.special)
                            }
                        } else {
                            //自己
                            val fromUserPit = if (obj?.from_user == null) {
                                1
                            } else obj?.from_user?.get(0)?.pit_number ?: 1
                            val toUsersPit = arrayListOf<Int>()
                            //被赠送的人
                            obj?.to_user?.forEach {
                                toUsersPit.add(it?.pit_number?: 1)
                            }
                            if (1 > fromUserPit || 9 < fromUserPit) {
                                if ((obj?.number ?: 0) >= 188) {
                                    for (i in 0..9) {
                                        iv_pics[8]?.postDelayed({
                                            toUsersPit.forEach {
                                                try {
                                                    showPic(iv_pics[8], iv_pics[it - 1], obj.picture)
                                                } catch (e: Exception) {
                                                    val imageView = findViewById<ImageView>(R.id.iv_pic_other)
                                                    showPic(iv_pics[8], imageView, obj.picture)
                                                }
                                            }
                                        }, i * 500L)
                                    }
                                } else {
                                    toUsersPit.forEach {
                                        try {
                                            showPic(iv_pics[8], iv_pics[it - 1], obj.picture)
                                        } catch (e: Exception) {
                                            val imageView = findViewById<ImageView>(R.id.iv_pic_other)
                                            showPic(iv_pics[8], imageView, obj.picture)
                                        }
                                    }
                                }
                            } else {
                                if ((obj?.number ?: 0) >= 188) {
                                    for (i in 0..9) {
                                        iv_pics[fromUserPit - 1]?.postDelayed({
                                            toUsersPit.forEach {
                                                try {
                                                    showPic(iv_pics[fromUserPit - 1], iv_pics[it - 1], obj.picture)
                                                } catch (e: Exception) {
                                                    val imageView = findViewById<ImageView>(R.id.iv_pic_other)
                                                    showPic(iv_pics[fromUserPit - 1], imageView, obj.picture)
                                                }
                                            }
                                        }, i * 500L)
                                    }
                                } else {
                                    toUsersPit.forEach {
                                        try {
                                            showPic(iv_pics[fromUserPit - 1], iv_pics[it - 1], obj.picture)
                                        } catch (e: Exception) {
                                            val imageView = findViewById<ImageView>(R.id.iv_pic_other)
                                            showPic(iv_pics[fromUserPit - 1], imageView, obj.picture)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    "nobility1" -> {//贵族
                        val message = socketBean.getJSONObject("message")
                        val obj = JSON.parseObject(message.toJSONString(), MessageNobilityBean::class.java)

                        // nobility_id picks the effect. Ids 1..6 index listUrl (the asset file)
                        // and listImg (the layer the avatar is drawn into). For example, id 6
                        // plays juewang.svga with the avatar in img_67.
                        val listUrl = arrayListOf<String>("juexun.svga","juezi.svga","juebo.svga","juehou.svga","juegong.svga","juewang.svga",)
                        val listImg = arrayListOf("img_15","img_15","img_15","img_15","img_15","img_67",)
                        val parser = SVGAParser(mContext)
                        val loadUrl = obj?.message?.head_picture ?: ""
                        // The avatar is loaded with a circular crop first; the svga is decoded
                        // only after the image is ready.
                        Glide.with(mContext).load(Constants.getUrl(loadUrl)).circleCrop() //圆形裁剪
                            .into(object : SimpleTarget<Drawable>() {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                                ) {
                                    parser.decodeFromAssets(listUrl[obj.nobility_id - 1],
                                        object : SVGAParser.ParseCompletion {
                                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                                val dynamicEntity = SVGADynamicEntity()
                                                //把头像画到贵族动画里
                                                dynamicEntity.setDynamicDrawer({ canvas, _ ->
                                                    resource.setBounds(0, 0, canvas.width, canvas.height)
                                                    resource.draw(canvas)
                                                    true
                                                }, listImg[obj.nobility_id - 1])
                                                val svgaView = SVGAImageView(mContext)
                                                // The view plays once, is added to subClBg for
                                                // every event and is removed when it finishes.
                                                svgaView.loops = 1
                                                val subClBg = findViewById<ConstraintLayout>(R.id.subClBg)
                                                // A new view is added to subClBg for each event, so
                                                // several nobility effects can play on top of each
                                                // other.
                                                subClBg.addView(svgaView)
                                                svgaView.callback = object : SVGACallback {
                                                    override fun onPause() {}
                                                    override fun onFinished() {
                                                        // Removal is posted so that the view is not taken
                                                        // out of its parent inside its own callback.
                                                        svgaView.post { subClBg.removeView(svgaView) }
                                                    }
                                                    override fun onRepeat() {}
                                                    override fun onStep(frame: Int, percentage: Double) {}
                                                }
                                                svgaView.setImageDrawable(SVGADrawable(videoItem, dynamicEntity))
                                                svgaView.startAnimation()
                                            }

                                            override fun onError() {
                                            }
                                        })
                                }
                            })
                    }
                    "nobility2" -> {//贵族
                        val message = socketBean.getJSONObject("message")
                        val obj = JSON.parseObject(message.toJSONString(), MessageNobilityBean::class.java)
                        // Saves a chat row with action 8 saying that the user opened the nobility,
                        // and carries nobility_name.
                        val msg = RoomChatMessage.createTxtSendMessage(
                            "${obj?.message?.nickname}开通了${obj?.message?.nobility_name}",
                            bean?.house_user?.chatrooms
                        )
                        msg.from = AppInstance.getInstance().user.im_username
                        msg.setAttribute("action",8)
                        msg.setAttribute("nobility_name",obj.message.nobility_name)
                        saveMessage(msg)

                    }
                    "nobility3" -> {//贵族
                        val message = socketBean.getJSONObject("message")
                        // Queued as a banner; goAnimation draws it with the nobility medal image.
                        message.put("type", "nobility3")
                        messages.add(message)
                        goAnimation()
                    }
                    "giveDiamonds" -> {//赠送钻石
                        // The payload is nested twice under message. It saves an action 10 row,
                        // and the count is stored under both number and diamonds_num.
                        val message =
                            socketBean.getJSONObject("message").getJSONObject("message").toJSONString()
                        val giveDiamonds = JSON.parseObject(message, GiveDiamondsBean::class.java)
                        val messages = RoomChatMessage.createTxtSendMessage(
                            "赠送钻石",
                            bean?.house_user?.chatrooms
                        )
                        messages.from = AppInstance.getInstance().user.im_username
                        messages.setAttribute("action",10)
                        messages.setAttribute("from_nickname",giveDiamonds?.from_user_nickname)
                        messages.setAttribute("from_user_id",giveDiamonds?.from_user_id)
                        messages.setAttribute("to_nickname",giveDiamonds?.to_user_nickname)
                        messages.setAttribute("to_user_id",giveDiamonds?.to_user_id)
                        messages.setAttribute("number",giveDiamonds?.number)
                        messages.setAttribute("diamonds_num",giveDiamonds.number)
                        saveMessage(messages)
                    }
                    "luckyBag1" -> {//福袋
                        // Nested twice like giveDiamonds. It saves an action 9 row with the gift
                        // picture, name and count; shieldExplore later deletes action 9 rows.
                        val message =
                            socketBean.getJSONObject("message").getJSONObject("message").toJSONString()
                        val fuDaiBean = JSON.parseObject(message, FuDaiBean::class.java)
                        val messages = RoomChatMessage.createTxtSendMessage(
                            "${fuDaiBean?.nickname}在${fuDaiBean?.gift_name}中开出了礼物",
                            bean?.house_user?.chatrooms
                        )
                        messages.from = AppInstance.getInstance().user.im_username
                        messages.setAttribute("action",9)
                        messages.setAttribute("gift_pic",fuDaiBean.picture)
                        messages.setAttribute("gift_name",fuDaiBean.name)
                        messages.setAttribute("gift_spectial",fuDaiBean.picture)
                        messages.setAttribute("gift_num",fuDaiBean.number)
                        messages.setAttribute("from_nickname",fuDaiBean.nickname)
                        messages.setAttribute("name",fuDaiBean.name)
                        saveMessage(messages)
                    }
                    "downRedpackRain" -> {
                        // Like dropGift, a rain is queued only while the app is in the foreground.
                        if (AppUtils.isAppForeground()) {
                            val message = socketBean.getString("message")
                            val red = JSON.parseObject(message, RedPacketRain::class.java)
                            redPacketRain.add(red)
                            startDropRedPacket()
                        }
                    }
                    "notification"->{
                        val message = socketBean.getJSONObject("message")
                        parseNotification(message)
                    }
                    "drawGifts"->{
                        // Replays a drawn gift path. The gift picture is loaded at 1/18 of the
                        // screen width (60 px on a 1080 px screen), and LinePathView3 draws it
                        // along points recorded together with the sender's screen_width and
                        // screen_height. A new view is added to subClBg per event.
                        val width = socketBean.getIntValue("screen_width")
                        val height = socketBean.getIntValue("screen_height")
                        val gift_pic = socketBean.getString("gift_pic")
                        val glideUrl = Glide.with(mContext).asBitmap().load(Constants.getUrl(gift_pic))
                            .override(ScreenUtils.getScreenWidth() / 18, ScreenUtils.getScreenWidth() / 18)
                        glideUrl.into(object :SimpleTarget<Bitmap>(){
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                val view = LinePathView3(mContext,width.toFloat(),height.toFloat(),resource)
                                findViewById<ConstraintLayout>(R.id.subClBg).addView(view)
                                view.startDraw(JSON.parseArray(JSON.toJSONString(socketBean.getJSONArray("points")),PointBean::class.java))
                            }
                        })
                        // Room detail reloads in parallel with the drawing.
                        mViewModel.userRoomInfo(id, password)
                    }
                }
            }
        }
    }


    /**
     * 开始掉礼物
     */
    protected fun startDropGift() {
        val dropMessage: JSONObject
        // Plays the oldest queued drop when nothing is falling. When no drop is queued, a pending
        // red packet rain starts instead.
        if (dropGifts.size > 0) {
            if (!droping) {
                droping = true
                dropMessage = dropGifts.first()
                val num: Int = dropMessage.getIntValue("time")
                val gifts: MutableList<DropGift> = JSON.parseArray(
                    dropMessage.getString("data"),
                    DropGift::class.java
                )

                // 每个礼物按数量展开成多份
                val mGifts: MutableList<DropGift> = ArrayList<DropGift>()
                // Each gift entry is repeated number times so the view gets one item per unit;
                // [{A, 2}, {B, 1}] becomes [A, A, B]. An entry with number 0 or less adds nothing.
                for (gift in gifts) {
                    var number: Int = gift.number
                    while (number > 0) {
                        mGifts.add(gift)
                        number--
                    }
                }
                findViewById<AlwaysGiftDropView>(R.id.giftDropView).setGift(mGifts, num)
                // A tap on a falling gift claims it through pickUpGift with the gift id and order
                // number.
                findViewById<AlwaysGiftDropView>(R.id.giftDropView).onGiftClickListener = { giftId: String, orderSn: String ->
                    mViewModel.pickUpGift(giftId, orderSn)
                }

                // When the batch ends, the flag is cleared, the message is removed from the queue,
                // and the next batch starts, which may hand over to red packets.
                findViewById<AlwaysGiftDropView>(R.id.giftDropView).onAnimationDoneListener = {
                    droping = false
                    dropGifts.remove(dropMessage)
                    startDropGift()
                }
            }
        } else {
            if (redPacketRain.size > 0) {
                startDropRedPacket()
            }
        }
    }

    /**
     * 开始下红包
     */
    fun startDropRedPacket() {
        val r: RedPacketRain
        // Starts the oldest rain when nothing is falling: redpack_image is measured, and
        // RedPacketLoadListener gets the start time and the rain. With no rain queued, any pending
        // gift drops start instead.
        if (redPacketRain.size > 0) {
            if (!droping) {
                r = redPacketRain.first()
                val timeStart = System.currentTimeMillis()
                ImageLoader.getImageWH(
                    this,
                    r.redpack_image,
                    RedPacketLoadListener(this, timeStart, r)
                )
            }
        } else {
            if (dropGifts.size > 0) {
                startDropGift()
            }
        }
    }


    protected fun parseNotification(message: JSONObject) {
        val type = message.getIntValue("type")
        when (type) {
            //            -2	弹Toast
            //            -1	弹框提示
            //            1	显示通知
            //            2	刷新关注并弹框提示
            1 -> {
                // Type 1 goes to showNotification, which checks the type again; types not listed
                // are ignored.
                showNotification(message)
            }
            2 -> {
                // Type 2 refetches the follow target before showing its dialog, so iv_follow is
                // redrawn.
                mViewModel.getFollow()
                val info = message.getJSONObject("data").getString("info")
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // The dialog is posted with runOnUiThread; it closes through
                        // NoticeDialogHandler, while type -1 uses FollowDialogHandler.
                        DialogHelper.showDialog(
                            mContext, MyDialog.DialogEntity(
                                "温馨提示", info,
                                "确定",
                                NoticeDialogHandler
                            ), false
                        )
                    }
                })
            }
            -1 -> {
                val info = message.getJSONObject("data").getString("info")
                DialogHelper.showDialog(
                    mContext, MyDialog.DialogEntity(
                        "温馨提示", info,
                        "确定",
                        FollowDialogHandler
                    ), false
                )
            }
            -2 -> {
                // Type -2 shows only a long toast with the info text.
                ToastUtils.showLong(message.getJSONObject("data").getString("info"))
            }
        }
    }


    /**
     * 是否在mic上
     */
    fun isInPit(): Boolean {
        // pit returns -1 when no seat holds the user's id.
        return pit != -1
    }

    /**
     * 我在第几个mic上
     */
    val pit: Int get() {
        val housePit: List<RoomDetailBean.HousePitBean>? =
            bean?.let {
                // Returns the seat number, not the list index, of the first seat whose user_id is
                // the current user's; -1 when there is no bean or no match.
                bean?.house_pit?.filter {
                    it.user_id == AppInstance.getInstance().user.user_id
                }
            }
        return if (housePit != null && housePit.isNotEmpty()) housePit[0].pit_number else -1
    }

    /**
     * 获取角色
     */
    val role: Int get() {
        // 1 unless parties says house_owner is 0; then 2 for a manager (manager not 0) and 3 for
        // anyone else. With no bean or no parties the result is 1.
        return if (bean != null && bean?.parties != null && bean?.parties?.house_owner == 0) {
            if (bean?.parties?.manager == 0) 3 else 2
        } else {
            1
        }
    }


    /**
     * 刷新房间信息
     */
    fun sendRefreshMessage() {
        // Reloads room detail with the stored password; the result reaches userRoomInfo.
        mViewModel.userRoomInfo(id, password)
    }


    /**
     * Opens room screen A. The room that is already playing (playId) opens without extras. Any
     * other room is first checked with joinVerify and opens with its id only when the status is 0;
     * other statuses and failures show nothing. reified lets A be used as a class literal here.
     */
    inline fun <reified A : Activity> startRoomDetailActivity(context: Context, id: String) {
        if (id == AppInstance.getInstance().playId) {
            context.startActivity<A>()
            (context as Activity).overridePendingTransition(
                R.anim.in_right2,
                R.anim.out_left2
            )
        } else {
            val request = CNet.CRequest()
            request.mCall = CNet.retrofit.create(RoomRequest::class.java).joinVerify(
                HttpSignHelper().buildSecretHttpParams(mapOf("id" to id))
            )
            request.addCallback(object : CNet.ConerCallBack() {
                override fun onSuccess(t: Any?) {
                    if (JSON.parseObject(JSON.toJSONString(t), JoinVerifyBean::class.java).status == 0) {
                        // 跳转
                        context.startActivity<A>("id" to id)
                    }
                }

                override fun onFaild(status: Int?, t: Any?) {
                }

                override fun onComplete() {
                }
            }).request()
        }
    }


    /**
     * 切换随机房：0 下一个，1 上一个
     */
    fun fling(type: Int) {
        if (randoomIndex == -2) return
        when (type) {
            0 -> {
                timerStay?.cancel()
                // Ignored outside random mode. 0 moves forward and wraps from the last room to 0;
                // 1 moves back and wraps from 0 to the last. With 5 rooms at index 4, fling(0)
                // goes to 0. Either way the stay timer stops first.
                if (randoomIndex < randoomRooms.size - 1) {
                    randoomIndex = randoomIndex + 1
                } else {
                    randoomIndex = 0
                }
                jumpRoom(randoomRooms[randoomIndex].id)
            }
            1 -> {
                timerStay?.cancel()
                if (randoomIndex > 0) {
                    randoomIndex = randoomIndex - 1
                } else {
                    randoomIndex = randoomRooms.size - 1
                }
                jumpRoom(randoomRooms[randoomIndex].id)
            }
        }
    }

    /**
     * 跳转随机房
     */
    inline fun <reified A : Activity> randomRoom(context: Context, mutableList: MutableList<RandomRoomBean>) {
        val request = CNet.CRequest()
        // Sends joinVerify for the first room in mutableList; none of its callbacks act on the
        // reply.
        request.mCall = CNet.retrofit.create(RoomRequest::class.java).joinVerify(
            HttpSignHelper().buildSecretHttpParams(
                mapOf(
                    "id" to mutableList[0].id
                )
            )
        )
        request.addCallback(object : CNet.ConerCallBack() {
            override fun onSuccess(t: Any?) {
            }

            override fun onFaild(status: Int?, t: Any?) {
            }

            override fun onComplete() {
            }
        }).request()
    }

    /**
     * 停留倒计时
     */
    fun stay() {
        // Starts a 10 s countdown with 100 ms ticks that fills pb_stay. When it finishes it hides
        // the cover and the bar and, while still in random mode, jumps to the next room, wrapping
        // to 0 after the last.
        findViewById<ProgressBar>(R.id.pb_stay).progress = 0
        findViewById<ConstraintLayout>(R.id.cl_stay)?.visibility = View.VISIBLE
        timerStay?.cancel()
        timerStay = object : CountDownTimer(timeStay, 100) {
            override fun onFinish() {
                timerStay?.cancel()
                findViewById<LinearLayout>(R.id.ll_random_room_cover).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_stay)?.visibility = View.GONE
                if (randoomIndex == -2) return

                // -1 is treated as 0 before the step, so a freshly passed list goes to index 1.
                // With 3 rooms at index 2, the next room is index 0.
                if (randoomIndex == -1) randoomIndex = 0
                when (true) {
                    randoomIndex < randoomRooms.size - 1 -> {
                        randoomIndex = randoomIndex + 1
                    }
                    else -> {
                        randoomIndex = 0
                    }
                }
                jumpRoom(randoomRooms[randoomIndex].id)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Progress is the elapsed time in ms: 2500 ms left gives 7500.
                findViewById<ProgressBar>(R.id.pb_stay).progress = (timeStay - millisUntilFinished).toInt()
            }

        }
        timerStay?.start()
    }

    /**
     * 跳转房间
     */
    fun jumpRoom(room_id: String) {
        // Switching rooms starts with userForbid; its observer, RoomInitLiveDataObserve35, acts on
        // the result.
        mViewModel.userForbid(room_id)
    }

    /**
     * 播放SVGA动画
     */
    @Throws(MalformedURLException::class)
    fun showSvga(v: SVGAImageView, url: String) {
        // A view that is already playing ignores new requests, so overlapping effects for the same
        // view are dropped. The url goes through Constants.getUrl, and SvgaParseHandler plays the
        // result in v.
        if (v.isAnimating) {
            return
        }
        var parser = SVGAParser(this)
        parser.decodeFromURL(
            URL(Constants.getUrl(url)),
            SvgaParseHandler(v),
        )
    }


    /**
     * Flies the drawable from vfrom's centre to vTo's centre; subtracting picWidth / 2 turns a
     * centre into a top-left corner. For example, vfrom.x 100, width 160 and picWidth 40 give 100
     * + 80 - 20 = 160.
     */
    fun showChooseLove(vfrom: ConstraintLayout, vTo: ConstraintLayout, resource: Int) {
        try {
            Glide.with(this).load(resource).into(
                ChooseLoveTarget(
                    this,
                    vfrom.x + vfrom.width / 2 - picWidth / 2,
                    vTo.x + vTo.width / 2  - picWidth / 2,
                    vfrom.y + vfrom.width / 2  - picWidth / 2,
                    vTo.y + vTo.width / 2  - picWidth / 2
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * 显示图片
     */
    fun showPic(vfrom: ImageView, vTo:ImageView, url: String) {
        try {
            // Flies url's image from vfrom through the miv_pic_cz waypoint to vTo by way of
            // PicTarget; each point is shifted by half of picWidth. Errors thrown while starting
            // the load are swallowed.
            Glide.with(this).load(Constants.getUrl(Constants.getUrl(url)))
                .into(PicTarget(this,
                    vfrom.x  - picWidth / 2,
                    miv_pic_cz.x,
                    vTo.x  - picWidth / 2,
                    vfrom.y  - picWidth / 2,
                    miv_pic_cz.y,
                    vTo.y  - picWidth / 2
                ))
        } catch (e: Exception) {
        }
    }

    /**
     * 显示gif图片
     */
    fun showGif(v: ImageView, url: String) {
        // Only a hidden view takes a new gif, so a seat already showing a face ignores further
        // faces until that view is hidden again.
        if (v.visibility == View.GONE) {
            v.visibility = View.VISIBLE
            try {
                Glide.with(this).load(url).into(GifTarget(v))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Same guard as showGif; GifsTarget receives the number, nickname and user id for what follows
     * the gif.
     */
    fun showGifs(v: ImageView, url: String, random_num: String, nickname: String, user_id: String) {
        if (v.visibility == View.GONE) {
            v.visibility = View.VISIBLE
            try {
                Glide.with(this).load(url).into(
                    GifsTarget(
                        this,
                        v,
                        random_num,
                        nickname,
                        user_id
                    )
                )
            } catch (e: Exception) {
            }
        }
    }


    /**
     * showGif3 looks up a view here and disposes and removes its entry before loading a new image.
     */
    private var disposables: MutableMap<View, Disposable> = mutableMapOf()


    /* 显示数字 */
    fun showNumber(v: ImageView, random_num: String, nickname: String, user_id: String) {
        if (v.visibility == View.GONE) {
            v.visibility = View.VISIBLE
            try {
                // Shows the image for random_num "0".."8"; any other value shows no image but
                // still saves the chat row.
                if (random_num == "0") {
                    Glide.with(this).load(R.mipmap.number0).into(v)
                } else if (random_num == "1") {
                    Glide.with(this).load(R.mipmap.number1).into(v)
                } else if (random_num == "2") {
                    Glide.with(this).load(R.mipmap.number2).into(v)
                } else if (random_num == "3") {
                    Glide.with(this).load(R.mipmap.number3).into(v)
                } else if (random_num == "4") {
                    Glide.with(this).load(R.mipmap.number4).into(v)
                } else if (random_num == "5") {
                    Glide.with(this).load(R.mipmap.number5).into(v)
                } else if (random_num == "6") {
                    Glide.with(this).load(R.mipmap.number6).into(v)
                } else if (random_num == "7") {
                    Glide.with(this).load(R.mipmap.number7).into(v)
                } else if (random_num == "8") {
                    Glide.with(this).load(R.mipmap.number8).into(v)
                }
                // Saves an action 15 row reading "nickname 获得 n", credited to the given user id.
                RoomChatMessage.createTxtSendMessage(nickname + " 获得 " + random_num, bean?.house_user?.chatrooms)
                        .apply {
                            from = AppInstance.getInstance().user.im_username
                            setAttribute("action", 15)
                            setAttribute("from_user_id", user_id)
                            setAttribute("from_random_num", random_num)
                            setAttribute("from_nickname", nickname)
                        }.also {
                            saveMessage(it)
                        }
                // Hides the number again after randomNumberShowMs ms. Ticks come every 1000 ms but
                // do nothing. Each call replaces the timer held in countDown.
                countDown = object : CountDownTimer(randomNumberShowMs, 1000) {
                    override fun onFinish() {
                        runOnUiThread {
                            v.visibility = View.GONE
                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {
                    }
                }
                // The view is hidden when the timer finishes, on the UI thread.
                countDown?.start()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Grows v over 3 s from scale 1 to half of its parent's width: scaleX ends at (parentWidth /
     * 2) / v.width, and scaleY at 1.04 times that over v.height. A 400 px parent and a 100×100
     * view give scaleX 2.0 and scaleY 2.08. At the end the view resets and an action 3 row is
     * saved.
     */
    fun showGifRandom(user_id: String, v: ImageView, url: Int, random_num: Int, fromUser: IMRoomMessage.User) {
        if (v.visibility == View.GONE) {
            v.visibility = View.VISIBLE
            try {
                Glide.with(this).load(url).into(object : CustomViewTarget<ImageView, Drawable>(v) {
                    var width: Int = 0

                    init {
                        v.post {
                            // The parent's width is read after layout with post, before the image
                            // can be ready.
                            width = (v.parent as View).width
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        v.setImageDrawable(resource)
                        val animator = ObjectAnimator.ofFloat(
                            v, "scaleX",
                            *floatArrayOf(1f, width / 2 / v.width.toFloat())
                        )
                        animator.duration = 3000
                        val animator2 = ObjectAnimator.ofFloat(
                            v, "scaleY",
                            *floatArrayOf(1f, (width / 2 * 1.04f) / v.height.toFloat())
                        )
                        animator2.duration = 3000

                        AnimatorSet().apply {
                            interpolator = LinearInterpolator()
                            play(animator).with(animator2)
                            addListener(object : Animator.AnimatorListener {

                                override fun onAnimationEnd(animation: Animator?) {
                                    v.visibility = View.GONE
                                    v.scaleX = 1f
                                    v.scaleY = 1f
                                    v.setImageBitmap(null)
                                    v.setImageDrawable(null)
                                    RoomChatMessage.createTxtSendMessage("发送砸麦序表情", bean?.house_user?.chatrooms)
                                        .apply {
                                            setAttribute("action", 3)
                                            setAttribute("random_num", random_num.toString())
                                            buildFromUser(this, fromUser)
                                        }.also {
                                            saveMessage(it)
                                        }
                                    isShowRandom = false
                                }

                                override fun onAnimationRepeat(animation: Animator?) {
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                }
                            })
                            start()
                        }
                    }
                })
            } catch (e: Exception) {
            }
        }
    }

    fun showGifRandoms(user_id: String, v: ImageView, list: MutableList<Int>, fromUser: IMRoomMessage.User) {
        // Dropped while another dice animation holds isShowRandom. The dice images are joined side
        // by side and passed to showRandomBitmap.
        if (!isShowRandom) {
            isShowRandom = true
            try {
                v.visibility = View.VISIBLE
                // Rebuilds the comma-separated list for the chat row: [3, 0, 7] gives "3,0,7".
                val stringBuilder = StringBuffer()
                list.forEachIndexed { index, s ->
                    if (stringBuilder.isNotEmpty()) {
                        stringBuilder.append(",")
                    }
                    stringBuilder.append(s)
                }
                val bitmaps = Array(list.size) {
                    //取出图层
                    BitmapFactory.decodeResource(resources, randomResult[list[it]])
                }
                val allBitmap: Bitmap?
                allBitmap = ImageManager().combinehorizontalImage(*bitmaps)
                // otherSpecial makes no difference here; a null strip shows nothing.
                if (otherSpecial) {
                    if (allBitmap != null) {
                        showRandomBitmap(user_id, v, allBitmap, stringBuilder.toString(), fromUser)
                    }
                } else {
                    if (allBitmap != null) {
                        showRandomBitmap(user_id, v, allBitmap, stringBuilder.toString(), fromUser)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Pops the strip in and out. Both scales go 0 → 1, hold for three steps, then go back to 0
     * over 3 s with linear timing, so the strip is full size from 0.6 s to 2.4 s. At the end the
     * view resets and the action 3 row is saved.
     */
    private fun showRandomBitmap(user_id: String, v: ImageView, allBitmap: Bitmap?, msg: String, fromUser: IMRoomMessage.User) {
        v.setImageBitmap(allBitmap)
        val animator = ObjectAnimator.ofFloat(v, "scaleX", *floatArrayOf(0f, 1f, 1f, 1f, 1f, 0f))
        animator.duration = 3000
        val animator2 = ObjectAnimator.ofFloat(v, "scaleY", *floatArrayOf(0f, 1f, 1f, 1f, 1f, 0f))
        animator2.duration = 3000

        AnimatorSet().apply {
            interpolator = LinearInterpolator()
            play(animator).with(animator2)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    v.visibility = View.GONE
                    v.scaleX = 1f
                    v.scaleY = 1f
                    v.setImageBitmap(null)
                    v.setImageDrawable(null)
                    RoomChatMessage.createTxtSendMessage("发送砸麦序表情", bean?.house_user?.chatrooms)
                            .apply {
                                setAttribute("action", 3)
                                setAttribute("random_num", msg)
                                buildFromUser(this, fromUser)
                            }.also {
                                saveMessage(it)
                            }
                    // Clearing the lock here lets the next type 2 face play.
                    isShowRandom = false
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            start()
        }
    }

    /**
     * Shows a seat's dice image and plays it once when it is a gif (setLoopCount(1)). A failed
     * load hides the view, while a non-gif image stays shown.
     */
    fun showGif3(v: ImageView, url: String) {
        if (v.visibility != View.VISIBLE) {
            v.visibility = View.VISIBLE
        }
        try {
            // Any job stored for this view is disposed before the new load starts.
            if (disposables.containsKey(v)) {
                disposables[v]?.dispose()
                disposables.remove(v)
            }
            Glide.with(this).load(Constants.getUrl(Constants.getUrl(url))).into(object : CustomViewTarget<ImageView, Drawable>(v) {
                override fun onResourceCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    v.visibility = View.GONE
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    v.setImageDrawable(resource)
                    if (resource is GifDrawable) {
                        resource.setLoopCount(1)
                        resource.start()
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Adds a text line at the top of notificaionLayout and slides it right to left over 8 s, from
     * the layout's right edge until it is fully off the left, then removes it.
     */
    protected fun showNotification(notification: JSONObject) {
        if (notification.getIntValue("type") == 1) {
            val message = notification.getJSONObject("data").getString("room_name")
            val group = layoutInflater.inflate(R.layout.layout_notification_text, null)
            group.findViewById<TextView>(R.id.textView).text = message

            findViewById<NoFouseLinearLayout>(R.id.notificaionLayout).addView(group, 0)
            val layoutParams = group.layoutParams
            // WRAP_CONTENT lets the text take its natural width instead of filling the row.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            group.layoutParams = layoutParams

            // Measure with the largest possible size as an upper bound
            val w = View.MeasureSpec.makeMeasureSpec(
                (1 shl 30) - 1,
                View.MeasureSpec.AT_MOST
            )
            val h = View.MeasureSpec.makeMeasureSpec(
                (1 shl 30) - 1,
                View.MeasureSpec.AT_MOST
            )
            // Measuring with AT_MOST 2^30 - 1 gives the natural width before layout. With 300 px
            // of text in a 1080 px layout, translationX runs from 1080 to -300.
            group.measure(w, h)

            val width = group.measuredWidth
            val animator = ObjectAnimator.ofFloat(
                group, "translationX",
                *floatArrayOf(findViewById<NoFouseLinearLayout>(R.id.notificaionLayout).width.toFloat(), 0 - width.toFloat())
            )
            animator.duration = 8000
            AnimatorSet().apply {
                play(animator)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }


                    override fun onAnimationEnd(animation: Animator?) {
                        // Each line removes itself when its slide ends, so lines that arrive
                        // together scroll in parallel.
                        findViewById<NoFouseLinearLayout>(R.id.notificaionLayout).removeView(group)
                    }


                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
                start()
            }
        }
    }


    /*====麦上动画====*/

    /*====轮播走马灯*/
    fun goAnimation() {
        // Shows messages[0] as a marquee banner for 12 s. A TimerTask on another thread then
        // removes it on the UI thread and calls this again, so the queue drains one banner at a
        // time. An empty queue hides the banner. Only refresh2 banners react to taps, by jumping
        // to the gift's room.
        if (marqueeRuning) {//正在滚动中不做任何操作
            return
        }
        if (messages.isEmpty()) {
            if (findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility == View.VISIBLE) findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility = View.GONE
            return
        }

        val json = messages[0]//先取第一条消息执行动画，动画完成后将此条消息移除
        when (json.getString("type")) {
            "luckDraw_all" -> {//刷到礼物全员特效
                var text = ""
                val bean = JSON.parseObject(json.toJSONString(), SocketEggBean::class.java)
                bean.gift.forEach {
                    text += "${it.prize_title}×${it.number}，"
                }
                // Drops the trailing '，', so "A×1，B×2，" becomes "A×1，B×2".
                text = text.substring(0, text.length - 1)
                findViewById<SingleMarqueeTextView>(R.id.cl_marquee).text = Html.fromHtml("<font color='#FDE800'>${bean.nickname}</font>在扭一扭活动中获得<font color='#FDE800'>$text</font>真是羡煞旁人~")
                if (findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility == View.GONE) findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility = View.VISIBLE
                marqueeRuning = true
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            marqueeRuning = false
                            if (messages.isNotEmpty()) messages.removeAt(0)
                            goAnimation()
                        }
                    }
                }, 12000)
                findViewById<SingleMarqueeTextView>(R.id.cl_marquee).setOnClickListener { }
            }
            "refresh2" -> {//礼物入场动画
                val giftBean = JSON.parseObject(json.toJSONString(), SocketGiveGiftBean::class.java)
                var names = ""
                // Recipient names are joined with commas and the last comma is cut, as for the
                // prize list.
                giftBean.to_user.forEach {
                    names += "${it.nickname},"
                }
                names = names.substring(0, names.length - 1)
                // The text is set only once the gift image loads; until then the banner keeps its
                // previous text.
                ImageLoader.getImageDrawable(mContext, Constants.getUrl(giftBean.picture ?: ""), object : ImageLoader.OnDrawableListener {
                    override fun onSuccess(drawable: Drawable) {
                        findViewById<SingleMarqueeTextView>(R.id.cl_marquee).text = SpanUtils().
                                append(Html.fromHtml("<font color='#FDE800'>${giftBean.from_user?.get(0)?.nickname}</font>在" +
                                        "<font color='#FDE800'>${giftBean.room_name}</font>，  赠送给" +
                                        "<font color='#FDE800'>$names</font><font color='#FDE800'>礼物，  "))
                                .appendImage(drawable)
                                .append(Html.fromHtml("<font color='#FDE800'>  ×${giftBean.number}</font>！"))
                                .create()
                    }
                })
                if (findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility == View.GONE) findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility = View.VISIBLE
                marqueeRuning = true
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            marqueeRuning = false
                            if (messages.isNotEmpty()) messages.removeAt(0)
                            goAnimation()
                        }
                    }
                }, 12000)
                // Tapping this banner jumps to the room where the gift was sent, or passes an
                // empty id when room_info is missing.
                findViewById<SingleMarqueeTextView>(R.id.cl_marquee).setOnClickListener(object : OnBaseClickListener() {
                    override fun onBaseClick(v: View?) {
                        jumpRoom(giftBean.room_info?.id ?: "")
                    }
                })
            }
            "luckyBag2" -> {//刷到福袋中奖特效
                // luckyBag2 keeps its content under message, unlike the other banner types, which
                // are parsed from the queued object itself.
                val fudaiBean = JSON.parseObject(json.getJSONObject("message").toJSONString(), FuDaiBean::class.java)
                ImageLoader.getImageDrawable(mContext, Constants.getUrl(fudaiBean?.picture ?: ""), object : ImageLoader.OnDrawableListener {
                    override fun onSuccess(drawable: Drawable) {
                        findViewById<SingleMarqueeTextView>(R.id.cl_marquee).text = SpanUtils().append(Html.fromHtml("<font color='#FDE800'>${fudaiBean?.nickname}</font>在" +
                                "<font color='#FDE800'>${fudaiBean?.gift_name}</font>开出了礼物，  "))
                                .appendImage(drawable)
                                .append(Html.fromHtml("<font color='#FDE800'>  ×${fudaiBean?.number}</font>！"))
                                .create()
                    }
                })

                if (findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility == View.GONE) findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility = View.VISIBLE
                marqueeRuning = true
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            marqueeRuning = false
                            if (messages.isNotEmpty()) messages.removeAt(0)
                            goAnimation()
                        }
                    }
                }, 12000)
                findViewById<SingleMarqueeTextView>(R.id.cl_marquee).setOnClickListener { }
            }
            "nobility3" -> {//刷到开通贵族通知
                val messageBean = JSON.parseObject(json.toJSONString(), MessageNobilityBean::class.java)
                // The medal image is placed between the nobility name and the closing text.
                ImageLoader.getImageDrawable(mContext, Constants.getUrl(messageBean?.message?.nobility_medal ?: ""), object : ImageLoader.OnDrawableListener {
                    override fun onSuccess(drawable: Drawable) {
                        findViewById<SingleMarqueeTextView>(R.id.cl_marquee).text = SpanUtils().append(messageBean?.message?.nickname
                                + "开通了" + messageBean?.message?.nobility_name).appendImage(drawable)
                                .append(",成为最靓的仔").create()
                    }
                })
                if (findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility == View.GONE) findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility = View.VISIBLE
                marqueeRuning = true
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            marqueeRuning = false
                            if (messages.isNotEmpty()) messages.removeAt(0)
                            goAnimation()
                        }
                    }
                }, 12000)
                findViewById<SingleMarqueeTextView>(R.id.cl_marquee).setOnClickListener { }
            }
        }
    }

    // 添加进入房间用户动画
    fun goAnimation3(info: JSONObject, duan: String, nobility: String) {
        // Builds one join row (name, level, nobility, avatar and an optional name colour) and adds
        // it at the top of ll_user_join. An error while styling hides the level image, but the row
        // is still added.
        var user_join = layoutInflater.inflate(R.layout.layout_user_join, null)
        val ll0 = user_join.findViewById<ConstraintLayout>(R.id.ll0)
        val tv_join_room = user_join.findViewById<TextView>(R.id.tv_join_room)
        val iv_headImg = user_join.findViewById<ImageView>(R.id.iv_headImg)
        val iv_join_room = user_join.findViewById<ImageView>(R.id.iv_join_room)
        val iv_dukeImg = user_join.findViewById<TextView>(R.id.iv_dukeImg)
        val nobilitylImg = user_join.findViewById<ImageView>(R.id.nobilitylImg)
        tv_join_room.text = "${info.getString("nickname")}"
        try {
            iv_join_room.visibility = View.VISIBLE
            val instance = LevelUtils()
            instance.setDuke(nobility, nobilitylImg)
            instance.setNewLevel(duan, info.getString("level"), iv_join_room, iv_dukeImg)
            instance.getDukeBackground(this, duan, nobility, iv_dukeImg, ll0)
            ImageLoader.loadHead(this, iv_headImg, info.getString("head_picture"))
            // nobility_color must be a colour string that Color.parseColor accepts; a bad one
            // throws into the catch below.
            if (info.getString("nobility_color")?.isNotEmpty() == true) {// 用户名颜色
                tv_join_room.setTextColor(Color.parseColor(info.getString("nobility_color")))
            }
        } catch (e: Exception) {
            iv_join_room.visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.ll_user_join).addView(user_join, 0)
        user_join.visibility = View.INVISIBLE
        // The row is added INVISIBLE and shown one frame later through post.
        findViewById<LinearLayout>(R.id.ll_user_join).post {
            user_join.visibility = View.VISIBLE
        }
    }


    // 0: all messages visible, 1: only explore messages shielded, 2: public screen closed
    //处理打赏的动画
    fun goAnimation6(socketGiveGiftBean: SocketGiveGiftBean) {
        // Fills the rela_gift banner with the sender's and the first recipient's avatars, the gift
        // picture and the count, then fades it in over 3 s and hides it when the fade ends. Failed
        // image loads show icon_default.
        val options = RequestOptions().centerCrop().error(R.drawable.icon_default).diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(this)
                .load(socketGiveGiftBean.from_user[0].head_picture)
                .apply(options)
                .into(findViewById<RoundedImageView>(R.id.headImage1))
        Glide.with(this)
                .load(socketGiveGiftBean.to_user[0].head_picture)
                .apply(options)
                .into(findViewById<RoundedImageView>(R.id.headImage2))
        Glide.with(this).load(socketGiveGiftBean.picture)
                .apply(options)
                .into(findViewById<ImageView>(R.id.image_gift))
        findViewById<TextView>(R.id.text_num).text = "x " + socketGiveGiftBean.number
        val set = AnimationSet(true)
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 3000
        set.addAnimation(animation)
        findViewById<RelativeLayout>(R.id.rela_gift).startAnimation(set)
        // The listener is attached right after startAnimation, on the same frame, so its start
        // callback still makes the banner visible.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                findViewById<RelativeLayout>(R.id.rela_gift).visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
                findViewById<RelativeLayout>(R.id.rela_gift).visibility = View.VISIBLE
            }
        })
    }

    //隐藏屏蔽的消息
    fun shieldMessageView(needSaveMessage: Boolean) {
        // Acts only when needSaveMessage is true. Mode 0 announces that chat is open, mode 1
        // deletes the stored explore rows (actions 7 and 9), and mode 2 clears the first list.
        // Each mode writes a notice row.
        if (needSaveMessage) {
            when (shieldMessage) {
                0 -> 
                    openAllMessage()
                1 -> 
                    shieldExplore()
                2 -> 
                    clearAllMessage()
            }
        }
    }

    private fun openAllMessage() {
        // Notice rows use action 5.
        val chatMessage = RoomChatMessage.createTxtSendMessage("房间公屏已打开", bean?.house_user?.chatrooms)
        chatMessage.setAttribute("action", 5)
        saveMessage(chatMessage)
    }

    private fun shieldExplore() {
        // Action 7 rows come from TYPE_IM and action 9 rows from luckyBag1; both are deleted, then
        // the notice is saved, which refreshes the lists.
        val list = SugarRecord.listAll(RoomChatMessage::class.java)
        for (message in list) {
            if (message.getIntAttribute("action", 0) == 7
                || message.getIntAttribute("action", 0) == 9) {
                message.delete()
            }
        }
        val chatMessage = RoomChatMessage.createTxtSendMessage("仅屏蔽探索消息",bean?.house_user?.chatrooms)
        chatMessage.setAttribute("action", 5)
        saveMessage(chatMessage)
    }

    private fun clearAllMessage() {
        // Calls clear on the first list only; saveEMMessage then rejects new rows while
        // shieldMessage is 2.
        if (chatFragment != null) chatFragment!!.clear()
        val chatMessage = RoomChatMessage.createTxtSendMessage("房间公屏已关闭",bean?.house_user?.chatrooms)
        chatMessage.setAttribute("action", 5)
        saveMessage(chatMessage)
    }

    //检测数据库里最后10条消息是否存在这个消息id
    private fun checkExistMessage(msgId: String): Boolean {
        // Reverses the stored rows and checks the first ten, the last ten in listAll order, for a
        // matching msgId attribute. With fewer than ten rows, all of them are checked.
        val list = SugarRecord.listAll(RoomChatMessage::class.java)
        list.reverse()
        val temp = list.subList(0, if(list.size>10) 10 else list.size)
        for (message in temp) {
            if (message.getStringAttribute("msgId", "") == msgId) {
                return true
            }
        }
        return false
    }


    /**
     * Stores an incoming IM message as a chat row unless chat is closed (mode 2). A row is built
     * only when the signature check over msgType, msgTypeName and msgTime with msgId passes and
     * that id is not among the last ten rows. Types 2, 9, 11, 12 and 13 build rows; the others are
     * accepted but store nothing.
     */
    private fun saveEMMessage(message: IMRoomMessage) {

        if (shieldMessage == 2)
            return

        if (HttpSignHelper().checkSecretSocket(message.msgType + message.msgTypeName + message.msgTime, message.msgId) && !checkExistMessage(message.msgId)) {
            var emMessage: RoomChatMessage? = null
            var data = ""
            when (message.msgType) {
                TYPE_JOIN -> {

                }

                "2" -> {
                    // Gift rows keep the string "2" as their action and copy the gift and sender
                    // fields. buildFromUser then writes several of the same keys again from the
                    // same sources.
                    emMessage =
                        RoomChatMessage.createTxtSendMessage("赠送礼物", bean?.house_user?.chatrooms)

                    data = message.from_user?.nickname ?: ""
                    emMessage.from = data
                    emMessage.setAttribute("msgId", message.msgId)
                    emMessage.setAttribute("action", message.msgType)
                    data = message.msgExtObj?.image ?: ""
                    emMessage.setAttribute("gift_pic", data)
                    data = message.msgExtObj?.name ?: ""
                    emMessage.setAttribute("gift_name", data)
                    data = message.msgExtObj?.number ?: ""
                    emMessage.setAttribute("gift_num", data)
                    // add_number defaults to 1 when the extension lacks it.
                    emMessage.setAttribute("add_number", message.msgExtObj?.add_number ?: 1)
                    data = message.to_user?.user_id ?: ""
                    emMessage.setAttribute("to_user_id", data)
                    data = message.to_user?.nickname ?: ""
                    emMessage.setAttribute("to_nickname", data)
                    data = message.to_user?.pit_number ?: ""
                    emMessage.setAttribute("pits", data)
                    data = message.from_user?.user_id ?: ""
                    emMessage.setAttribute("user_id", data)
                    data = message.from_user?.nickname ?: ""
                    emMessage.setAttribute("nickname", data)
                    data = message.from_user?.head_picture ?: ""
                    emMessage.setAttribute("avatar", data)
                    data = message.from_user?.duan ?: ""
                    emMessage.setAttribute("Duan", data)
                    data = message.from_user?.level ?: ""
                    emMessage.setAttribute("level", data)
                    data = message.from_user?.nobility_name ?: ""
                    emMessage.setAttribute("nobility_name", data)
                    data = message.from_user?.nobility_color ?: ""
                    emMessage.setAttribute("nobility_color", data)
                    emMessage.setAttribute("role", message.from_user?.role ?: 0)
                    data = message.from_user?.wealthLevel?.medal_picture ?: ""
                    emMessage.setAttribute("wealthPicture", data)
                    data = message.from_user?.charmLevel?.medal_picture ?: ""
                    emMessage.setAttribute("charmPicture", data)
                    data = message.from_user?.experienceLevel?.medal_picture ?: ""
                    emMessage.setAttribute("experiencePicture", data)
                    buildFromUser(emMessage, message.from_user)
                }

                TYPE_REPLY -> {

                }

                "5" -> {

                }

                TYPE_SPEAKER -> {
                }

                "7" -> {

                }

                "8" -> {

                }


                TYPE_IM -> {
                    // Text from users below the reputation floor is dropped, and mode 1 drops it
                    // as well. These rows use action 7, which shieldExplore deletes.
                    if (mReputation.reputation >= Constants.LOWEST_PUTATION) {
                        if (shieldMessage == 1)
                            return

                        data = message.msgText
                        emMessage = RoomChatMessage.createTxtSendMessage(data, bean?.house_user?.chatrooms)
                        data = message.from_user?.nickname ?: ""
                        emMessage.from = data
                        emMessage.setAttribute("msgId", message.msgId)
                        emMessage.setAttribute("action", 7)
                        data = message.msgExtObj?.image ?: ""
                        emMessage.setAttribute("gift_pic", data)
                        data = message.msgExtObj?.number ?: ""
                        emMessage.setAttribute("gift_num", data)
                        data = message.msgExtObj?.ext ?: ""
                        emMessage.setAttribute("price", data)
                        data = message.from_user?.nickname ?: ""
                        emMessage.setAttribute("from_nickname", data)
                        data = message.from_user?.user_id ?: ""
                        emMessage.setAttribute("from_user_id", data)
                        data = message.msgExtObj?.name ?: ""
                        emMessage.setAttribute("name", data)
                        buildFromUser(emMessage, message.from_user)
                    }
                }

                TYPE_HB -> {

                }

                TYPE_SCROLL -> {
                    // Scroll rows store the text with its sender but no extension fields.
                    data = message.msgText
                    emMessage =
                        RoomChatMessage.createTxtSendMessage(data, bean?.house_user?.chatrooms)
                    data = message.from_user?.nickname ?: ""
                    emMessage.from = data
                    emMessage.setAttribute("msgId", message.msgId)
                    emMessage.setAttribute("action", message.msgType)
                    buildFromUser(emMessage, message.from_user)
                }

                TYPE_SPEAK -> {
                    // Same reputation and mode rules as TYPE_IM; the action stays the string "12".
                    if (mReputation.reputation >= Constants.LOWEST_PUTATION) {
                        if (shieldMessage == 1)
                            return

                        data = message.msgText
                        emMessage =
                            RoomChatMessage.createTxtSendMessage(data, bean?.house_user?.chatrooms)
                        data = message.from_user?.nickname ?: ""
                        emMessage.from = data
                        emMessage.setAttribute("msgId", message.msgId)
                        emMessage.setAttribute("action", message.msgType)
                        data = message.msgExtObj?.image ?: ""
                        emMessage.setAttribute("picture", data)
                        data = message.msgExtObj?.number ?: ""
                        emMessage.setAttribute("number", data)
                        data = message.msgExtObj?.ext ?: ""
                        emMessage.setAttribute("price", data)
                        data = message.msgExtObj?.name ?: ""
                        emMessage.setAttribute("title", data)
                        buildFromUser(emMessage, message.from_user)
                    }
                }

                TYPE_NOTICE -> {
                    // Notice rows carry the nobility fields and medal pictures so the list can
                    // style the sender.
                    data = message.msgText
                    emMessage =
                        RoomChatMessage.createTxtSendMessage(data, bean?.house_user?.chatrooms)
                    data = message.from_user?.nickname ?: ""
                    emMessage.from = data
                    emMessage.setAttribute("msgId", message.msgId)
                    emMessage.setAttribute("action", message.msgType)
                    data = message.from_user?.nobility_name ?: ""
                    emMessage.setAttribute("nobility_name", data)
                    emMessage.setAttribute("nobility_color", message.from_user?.nobility_color)
                    emMessage.setAttribute("user_id", message.from_user?.user_id)
                    data = message.from_user?.wealthLevel?.medal_picture ?: ""
                    emMessage.setAttribute("wealthPicture", data)
                    data = message.from_user?.charmLevel?.medal_picture ?: ""
                    emMessage.setAttribute("charmPicture", data)
                    data = message.from_user?.experienceLevel?.medal_picture ?: ""
                    emMessage.setAttribute("experiencePicture", data)
                    buildFromUser(emMessage, message.from_user)
                }

            }

            // Types with empty branches leave emMessage null, so nothing is saved.
            if (emMessage != null)
                saveMessage(emMessage)

        }
    }

    fun buildFromUser(msg: RoomChatMessage, user: IMRoomMessage.User?) {
        // Copies the sender's identity fields onto the row; a null user leaves it unchanged.
        if (user != null) {
            msg.setAttribute("user_id", user.user_id)
            msg.setAttribute("nickname", user.nickname)
            msg.setAttribute("avatar", user.head_picture)
            msg.setAttribute("Duan", user.duan)
            msg.setAttribute("level", user.level)
            msg.setAttribute("nobility_name", user.nobility_name)
            msg.setAttribute("nobility_color", user.nobility_color)
            msg.setAttribute("role", user.role)
        }
    }

    fun saveMessage(msg: RoomChatMessage) {
        // Each save counts the stored rows. Past 500 every row is deleted before this one is
        // saved, so 501 rows become 1. Both lists refresh after the save.
        val maxSize = 500

        // Clear the stored chat history once it grows past the limit
        if (SugarRecord.listAll(RoomChatMessage::class.java).size > maxSize) {
            SugarRecord.deleteAll(RoomChatMessage::class.java)
        }

        msg.save()

        chatFragment?.refresh()

        chatFragment2?.refresh()


    }

    /**
     * 显示消息输入框
     */
    fun showMessageInputDialog() {
        // Each submitted text goes to sendIMTextMessage, whose observer scrolls both lists.
        DialogComment(mContext, "有什么想和大家说的吗？") { content ->
            mViewModel.sendIMTextMessage(content)
            true
        }.show()
    }


        /**
         * Replaces the seat layout inside wheatLayout, rebinds every seat property and list to the
         * new views, then reattaches seat clicks and resizes the tricky views. It runs on the
         * first call or when layoutid differs from layoutId, and otherwise does nothing.
         */
        protected fun changeWheatLayout(layoutid: Int) {
            if (firstInitWheat || layoutid != layoutId) {
                layoutId = layoutid
                findViewById<ConstraintLayout>(R.id.wheatLayout).removeAllViews()
                // MATCH_PARENT width and WRAP_CONTENT height, tied to all four sides of
                // wheatLayout so the seats are centred.
                val params = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                params.topToTop = ConstraintSet.PARENT_ID
                params.bottomToBottom = ConstraintSet.PARENT_ID
                params.leftToLeft = ConstraintSet.PARENT_ID
                params.rightToRight = ConstraintSet.PARENT_ID

                // attachToRoot is false, so the addView call below applies params.
                val v = layoutInflater.inflate(layoutId, findViewById<ConstraintLayout>(R.id.wheatLayout), false)
                findViewById<ConstraintLayout>(R.id.wheatLayout).addView(v, params)

                // The casts throw if the new layout lacks any of these ids, so every seat layout
                // must define all nine seats.
                miv_add1 = v.findViewById<View>(R.id.iv_add1) as ImageView
                miv_add2 = v.findViewById<View>(R.id.iv_add2) as ImageView
                miv_add3 = v.findViewById<View>(R.id.iv_add3) as ImageView
                miv_add4 = v.findViewById<View>(R.id.iv_add4) as ImageView
                miv_add5 = v.findViewById<View>(R.id.iv_add5) as ImageView
                miv_add6 = v.findViewById<View>(R.id.iv_add6) as ImageView
                miv_add7 = v.findViewById<View>(R.id.iv_add7) as ImageView
                miv_add8 = v.findViewById<View>(R.id.iv_add8) as ImageView

                miv_add = v.findViewById<View>(R.id.iv_add) as ImageView

                mriv1 = v.findViewById<View>(R.id.riv1) as ImageView
                mriv2 = v.findViewById<View>(R.id.riv2) as ImageView
                mriv3 = v.findViewById<View>(R.id.riv3) as ImageView
                mriv4 = v.findViewById<View>(R.id.riv4) as ImageView
                mriv5 = v.findViewById<View>(R.id.riv5) as ImageView
                mriv6 = v.findViewById<View>(R.id.riv6) as ImageView
                mriv7 = v.findViewById<View>(R.id.riv7) as ImageView
                mriv8 = v.findViewById<View>(R.id.riv8) as ImageView

                mriv = v.findViewById<View>(R.id.riv) as ImageView

                mtricky1 = v.findViewById<View>(R.id.tricky1) as SketchImageView
                mtricky2 = v.findViewById<View>(R.id.tricky2) as SketchImageView
                mtricky3 = v.findViewById<View>(R.id.tricky3) as SketchImageView
                mtricky4 = v.findViewById<View>(R.id.tricky4) as SketchImageView
                mtricky5 = v.findViewById<View>(R.id.tricky5) as SketchImageView
                mtricky6 = v.findViewById<View>(R.id.tricky6) as SketchImageView
                mtricky7 = v.findViewById<View>(R.id.tricky7) as SketchImageView
                mtricky8 = v.findViewById<View>(R.id.tricky8) as SketchImageView

                mtricky = v.findViewById<View>(R.id.tricky) as SketchImageView

                msvga1 = v.findViewById<View>(R.id.svga1) as ImageView
                msvga2 = v.findViewById<View>(R.id.svga2) as ImageView
                msvga3 = v.findViewById<View>(R.id.svga3) as ImageView
                msvga4 = v.findViewById<View>(R.id.svga4) as ImageView
                msvga5 = v.findViewById<View>(R.id.svga5) as ImageView
                msvga6 = v.findViewById<View>(R.id.svga6) as ImageView
                msvga7 = v.findViewById<View>(R.id.svga7) as ImageView
                msvga8 = v.findViewById<View>(R.id.svga8) as ImageView

                msvga = v.findViewById<View>(R.id.svga) as ImageView

                miv_pic1 = v.findViewById<View>(R.id.iv_pic1) as ImageView
                miv_pic2 = v.findViewById<View>(R.id.iv_pic2) as ImageView
                miv_pic3 = v.findViewById<View>(R.id.iv_pic3) as ImageView
                miv_pic4 = v.findViewById<View>(R.id.iv_pic4) as ImageView
                miv_pic5 = v.findViewById<View>(R.id.iv_pic5) as ImageView
                miv_pic6 = v.findViewById<View>(R.id.iv_pic6) as ImageView
                miv_pic7 = v.findViewById<View>(R.id.iv_pic7) as ImageView
                miv_pic8 = v.findViewById<View>(R.id.iv_pic8) as ImageView

                miv_pic = v.findViewById<View>(R.id.iv_pic) as ImageView

                miv_duke1 = v.findViewById<View>(R.id.iv_duke1) as ImageView
                miv_duke2 = v.findViewById<View>(R.id.iv_duke2) as ImageView
                miv_duke3 = v.findViewById<View>(R.id.iv_duke3) as ImageView
                miv_duke4 = v.findViewById<View>(R.id.iv_duke4) as ImageView
                miv_duke5 = v.findViewById<View>(R.id.iv_duke5) as ImageView
                miv_duke6 = v.findViewById<View>(R.id.iv_duke6) as ImageView
                miv_duke7 = v.findViewById<View>(R.id.iv_duke7) as ImageView
                miv_duke8 = v.findViewById<View>(R.id.iv_duke8) as ImageView

                miv_duke = v.findViewById<View>(R.id.iv_duke) as ImageView

                mcl1 = v.findViewById<View>(R.id.cl1) as ConstraintLayout
                mcl2 = v.findViewById<View>(R.id.cl2) as ConstraintLayout
                mcl3 = v.findViewById<View>(R.id.cl3) as ConstraintLayout
                mcl4 = v.findViewById<View>(R.id.cl4) as ConstraintLayout
                mcl5 = v.findViewById<View>(R.id.cl5) as ConstraintLayout
                mcl6 = v.findViewById<View>(R.id.cl6) as ConstraintLayout
                mcl7 = v.findViewById<View>(R.id.cl7) as ConstraintLayout
                mcl8 = v.findViewById<View>(R.id.cl8) as ConstraintLayout

                mcl = v.findViewById<View>(R.id.cl) as ConstraintLayout

                mtv_cover1 = v.findViewById<View>(R.id.tv_cover1) as TextView
                mtv_cover2 = v.findViewById<View>(R.id.tv_cover2) as TextView
                mtv_cover3 = v.findViewById<View>(R.id.tv_cover3) as TextView
                mtv_cover4 = v.findViewById<View>(R.id.tv_cover4) as TextView
                mtv_cover5 = v.findViewById<View>(R.id.tv_cover5) as TextView
                mtv_cover6 = v.findViewById<View>(R.id.tv_cover6) as TextView
                mtv_cover7 = v.findViewById<View>(R.id.tv_cover7) as TextView
                mtv_cover8 = v.findViewById<View>(R.id.tv_cover8) as TextView

                mtv_cover = v.findViewById<View>(R.id.tv_cover) as TextView

                miv_mic1 = v.findViewById<View>(R.id.iv_mic1) as ImageView
                miv_mic2 = v.findViewById<View>(R.id.iv_mic2) as ImageView
                miv_mic3 = v.findViewById<View>(R.id.iv_mic3) as ImageView
                miv_mic4 = v.findViewById<View>(R.id.iv_mic4) as ImageView
                miv_mic5 = v.findViewById<View>(R.id.iv_mic5) as ImageView
                miv_mic6 = v.findViewById<View>(R.id.iv_mic6) as ImageView
                miv_mic7 = v.findViewById<View>(R.id.iv_mic7) as ImageView
                miv_mic8 = v.findViewById<View>(R.id.iv_mic8) as ImageView

                miv_mic = v.findViewById<View>(R.id.iv_mic) as ImageView

                mtv_nicname1 = v.findViewById<View>(R.id.tv_nicname1) as TextView
                mtv_nicname2 = v.findViewById<View>(R.id.tv_nicname2) as TextView
                mtv_nicname3 = v.findViewById<View>(R.id.tv_nicname3) as TextView
                mtv_nicname4 = v.findViewById<View>(R.id.tv_nicname4) as TextView
                mtv_nicname5 = v.findViewById<View>(R.id.tv_nicname5) as TextView
                mtv_nicname6 = v.findViewById<View>(R.id.tv_nicname6) as TextView
                mtv_nicname7 = v.findViewById<View>(R.id.tv_nicname7) as TextView
                mtv_nicname8 = v.findViewById<View>(R.id.tv_nicname8) as TextView

                mtv_nicname = v.findViewById<View>(R.id.tv_nicname) as TextView
                miv_ripple1 = v.findViewById<View>(R.id.iv_ripple1) as SVGAImageView
                miv_ripple2 = v.findViewById<View>(R.id.iv_ripple2) as SVGAImageView
                miv_ripple3 = v.findViewById<View>(R.id.iv_ripple3) as SVGAImageView
                miv_ripple4 = v.findViewById<View>(R.id.iv_ripple4) as SVGAImageView
                miv_ripple5 = v.findViewById<View>(R.id.iv_ripple5) as SVGAImageView
                miv_ripple6 = v.findViewById<View>(R.id.iv_ripple6) as SVGAImageView
                miv_ripple7 = v.findViewById<View>(R.id.iv_ripple7) as SVGAImageView
                miv_ripple8 = v.findViewById<View>(R.id.iv_ripple8) as SVGAImageView
                miv_ripple = v.findViewById<View>(R.id.iv_ripple) as SVGAImageView

                // iv_pic_cz is the waypoint that showPic flies through.
                miv_pic_cz = v.findViewById(R.id.iv_pic_cz)

                // The lists are rebuilt because they still hold the views that were just removed.
                iv_adds = arrayListOf(miv_add1, miv_add2, miv_add3, miv_add4, miv_add5, miv_add6, miv_add7, miv_add8, miv_add)

                rivs = arrayListOf(mriv1, mriv2, mriv3, mriv4, mriv5, mriv6, mriv7, mriv8,mriv)
                trickys = arrayListOf(mtricky1, mtricky2, mtricky3, mtricky4, mtricky5, mtricky6, mtricky7, mtricky8,mtricky)
                svgas = arrayListOf(msvga1, msvga2, msvga3, msvga4, msvga5, msvga6, msvga7, msvga8,msvga)
                iv_pics = arrayListOf(miv_pic1, miv_pic2, miv_pic3, miv_pic4, miv_pic5, miv_pic6, miv_pic7, miv_pic8,miv_pic)
                iv_dukes = arrayListOf(miv_duke1, miv_duke2, miv_duke3, miv_duke4, miv_duke5, miv_duke6, miv_duke7, miv_duke8,miv_duke)
                constraintLayouts = arrayListOf(mcl1, mcl2, mcl3, mcl4, mcl5, mcl6, mcl7, mcl8,mcl)
                tv_covers = arrayListOf(mtv_cover1, mtv_cover2, mtv_cover3, mtv_cover4, mtv_cover5, mtv_cover6, mtv_cover7, mtv_cover8,mtv_cover)
                iv_mics = arrayListOf(miv_mic1, miv_mic2, miv_mic3, miv_mic4, miv_mic5, miv_mic6, miv_mic7, miv_mic8,miv_mic)
                tv_nicnames = arrayListOf(mtv_nicname1, mtv_nicname2, mtv_nicname3, mtv_nicname4, mtv_nicname5, mtv_nicname6, mtv_nicname7, mtv_nicname8,mtv_nicname)

                this.default_nicknames = arrayListOf("1未上", "2未上", "3未上", "4未上", "5未上", "6未上", "7未上", "8未上", "房主")
                this.default_nicknames2 = arrayListOf("①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "")
                iv_ripples = arrayListOf(miv_ripple1, miv_ripple2, miv_ripple3, miv_ripple4, miv_ripple5, miv_ripple6, miv_ripple7, miv_ripple8,miv_ripple)

                // Click listeners are attached again because the new views have none, and tricky
                // views are resized for the current dukeWidth.
                initWheatView()
                resetWheatSize()
                firstInitWheat = false
            }
        }

        /**
         * Gives every tricky view except the ninth seat's a dukeWidth square, centred in its seat
         * container. One pass per house_pit entry, so nothing happens before bean exists.
         */
        protected fun resetWheatSize() {
            bean?.run {
                house_pit?.forEachIndexed { index ,bean->

                    val ivsTricky = trickys[index]
                    val cs = ConstraintSet()
                    if (ivsTricky.id  != mtricky.id) {
                        val cl = constraintLayouts[index]
                        // New LayoutParams drop the old constraints, so all four edges are
                        // connected to the parent again through a ConstraintSet cloned from the
                        // container.
                        ivsTricky.layoutParams = ConstraintLayout.LayoutParams(dukeWidth.toInt(), dukeWidth.toInt())
                        cs.clone(cl)
                        cs.connect(ivsTricky.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        cs.connect(ivsTricky.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                        cs.connect(ivsTricky.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                        cs.connect(ivsTricky.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                        cs.applyTo(cl)
                    }
                }
            }
        }

        protected fun compute() {
            screenWidth = ScreenUtils.getScreenWidth()
            // dukeWidth = screenWidth × 0.175 × 0.8 / 0.62, about 243.9 px on a 1080 px screen.
            dukeWidth = screenWidth * 0.175 * HEAD_SIZE_RATIO / 0.62
            picWidth = resources.getDimension(R.dimen.dp_20)
            picParams = ConstraintLayout.LayoutParams(picWidth.toInt(), picWidth.toInt())
        }

        protected fun computes() {
            screenWidth = ScreenUtils.getScreenWidth()
            // Same formula with 1.2, about 365.8 px on a 1080 px screen.
            dukeWidth = screenWidth * 0.175 * HEAD_SIZE_RATIOS / 0.62
            picWidth = resources.getDimension(R.dimen.dp_20)
            picParams = ConstraintLayout.LayoutParams(picWidth.toInt(), picWidth.toInt())
        }


    // Looks up the views of every mic seat by id and stores them in their properties.
    protected fun initWheatLayout() {
        // Binds against the activity layout, which holds the seats only after initAll has inflated
        // layoutId into wheatLayout.
        miv_add1 = findViewById(R.id.iv_add1)
        miv_add2 = findViewById(R.id.iv_add2)
        miv_add3 = findViewById(R.id.iv_add3)
        miv_add4 = findViewById(R.id.iv_add4)
        miv_add5 = findViewById(R.id.iv_add5)
        miv_add6 = findViewById(R.id.iv_add6)
        miv_add7 = findViewById(R.id.iv_add7)
        miv_add8 = findViewById(R.id.iv_add8)

        miv_add = findViewById(R.id.iv_add)
        mriv1 = findViewById<RoundedImageView>(R.id.riv1)
        mriv2 = findViewById<RoundedImageView>(R.id.riv2)
        mriv3 = findViewById<RoundedImageView>(R.id.riv3)
        mriv4 = findViewById<RoundedImageView>(R.id.riv4)
        mriv5 = findViewById<RoundedImageView>(R.id.riv5)
        mriv6 = findViewById<RoundedImageView>(R.id.riv6)
        mriv7 = findViewById<RoundedImageView>(R.id.riv7)
        mriv8 = findViewById<RoundedImageView>(R.id.riv8)
        mriv = findViewById<RoundedImageView>(R.id.riv)
        mtricky1 = findViewById(R.id.tricky1)
        mtricky2 = findViewById(R.id.tricky2)
        mtricky3 = findViewById(R.id.tricky3)
        mtricky4 = findViewById(R.id.tricky4)
        mtricky5 = findViewById(R.id.tricky5)
        mtricky6 = findViewById(R.id.tricky6)
        mtricky7 = findViewById(R.id.tricky7)
        mtricky8 = findViewById(R.id.tricky8)
        mtricky = findViewById(R.id.tricky)
        msvga1 = findViewById(R.id.svga1)
        msvga2 = findViewById(R.id.svga2)
        msvga3 = findViewById(R.id.svga3)
        msvga4 = findViewById(R.id.svga4)
        msvga5 = findViewById(R.id.svga5)
        msvga6 = findViewById(R.id.svga6)
        msvga7 = findViewById(R.id.svga7)
        msvga8 = findViewById(R.id.svga8)
        msvga = findViewById(R.id.svga)
        miv_pic1 = findViewById(R.id.iv_pic1)
        miv_pic2 = findViewById(R.id.iv_pic2)
        miv_pic3 = findViewById(R.id.iv_pic3)
        miv_pic4 = findViewById(R.id.iv_pic4)
        miv_pic5 = findViewById(R.id.iv_pic5)
        miv_pic6 = findViewById(R.id.iv_pic6)
        miv_pic7 = findViewById(R.id.iv_pic7)
        miv_pic8 = findViewById(R.id.iv_pic8)
        miv_pic = findViewById(R.id.iv_pic)
        miv_duke1 = findViewById(R.id.iv_duke1)
        miv_duke2 = findViewById(R.id.iv_duke2)
        miv_duke3 = findViewById(R.id.iv_duke3)
        miv_duke4 = findViewById(R.id.iv_duke4)
        miv_duke5 = findViewById(R.id.iv_duke5)
        miv_duke6 = findViewById(R.id.iv_duke6)
        miv_duke7 = findViewById(R.id.iv_duke7)
        miv_duke8 = findViewById(R.id.iv_duke8)
        miv_duke = findViewById(R.id.iv_duke)
        mcl1 = findViewById(R.id.cl1)
        mcl2 = findViewById(R.id.cl2)
        mcl3 = findViewById(R.id.cl3)
        mcl4 = findViewById(R.id.cl4)
        mcl5 = findViewById(R.id.cl5)
        mcl6 = findViewById(R.id.cl6)
        mcl7 = findViewById(R.id.cl7)
        mcl8 = findViewById(R.id.cl8)
        mcl = findViewById(R.id.cl)
        mtv_cover1 = findViewById(R.id.tv_cover1)
        mtv_cover2 = findViewById(R.id.tv_cover2)
        mtv_cover3 = findViewById(R.id.tv_cover3)
        mtv_cover4 = findViewById(R.id.tv_cover4)
        mtv_cover5 = findViewById(R.id.tv_cover5)
        mtv_cover6 = findViewById(R.id.tv_cover6)
        mtv_cover7 = findViewById(R.id.tv_cover7)
        mtv_cover8 = findViewById(R.id.tv_cover8)
        mtv_cover = findViewById(R.id.tv_cover)
        miv_mic1 = findViewById(R.id.iv_mic1)
        miv_mic2 = findViewById(R.id.iv_mic2)
        miv_mic3 = findViewById(R.id.iv_mic3)
        miv_mic4 = findViewById(R.id.iv_mic4)
        miv_mic5 = findViewById(R.id.iv_mic5)
        miv_mic6 = findViewById(R.id.iv_mic6)
        miv_mic7 = findViewById(R.id.iv_mic7)
        miv_mic8 = findViewById(R.id.iv_mic8)
        miv_mic = findViewById(R.id.iv_mic)
        mtv_nicname1 = findViewById(R.id.tv_nicname1)
        mtv_nicname2 = findViewById(R.id.tv_nicname2)
        mtv_nicname3 = findViewById(R.id.tv_nicname3)
        mtv_nicname4 = findViewById(R.id.tv_nicname4)
        mtv_nicname5 = findViewById(R.id.tv_nicname5)
        mtv_nicname6 = findViewById(R.id.tv_nicname6)
        mtv_nicname7 = findViewById(R.id.tv_nicname7)
        mtv_nicname8 = findViewById(R.id.tv_nicname8)
        mtv_nicname = findViewById(R.id.tv_nicname)
        miv_ripple1 = findViewById(R.id.iv_ripple1)
        miv_ripple2 = findViewById(R.id.iv_ripple2)
        miv_ripple3 = findViewById(R.id.iv_ripple3)
        miv_ripple4 = findViewById(R.id.iv_ripple4)
        miv_ripple5 = findViewById(R.id.iv_ripple5)
        miv_ripple6 = findViewById(R.id.iv_ripple6)
        miv_ripple7 = findViewById(R.id.iv_ripple7)
        miv_ripple8 = findViewById(R.id.iv_ripple8)
        miv_ripple = findViewById(R.id.iv_ripple)
        miv_pic_cz = findViewById(R.id.iv_pic_cz);
    }


    /**
     * activity_room is the outer screen; the seat layout is placed inside its wheatLayout.
     */
    override fun getLayoutRes(): Int = R.layout.activity_room


    override fun onRoomRank() {
    }

    fun sendOtherMessage(action:String,extra:String) {
    }


    fun goAnimation5() {
    }

    fun goAnimation4() {
    }


    /**
     * The Java-style name of marqueeRuning, read and written by the headline marquee animations.
     */
    var isMarqueeRuning: Boolean
        get() = marqueeRuning
        /**
         * Fixes the Java setter name as setIsMarqueeRuning.
         */
        @JvmName("setIsMarqueeRuning")
        set(value) {
            marqueeRuning = value
        }

    /**
     * The voice room the room screen plays through (held by VoiceService).
     */
    val voiceManager: AudioManager?
        get() = VoiceService.audioManager

    /**
     * Leaves the room's chat room; finish() then runs exitRoom for the rest of the leaving.
     */
    val rongRoomManager = RoomChatManager()

    /**
     * Clearing isKeepVoice first stops onPause from posting 6000 after the voice room has been
     * exited.
     */
    inner class RoomChatManager {
        fun leaveChatRoom(voiceManager: AudioManager?) {
            isKeepVoice = false
            voiceManager?.exitAudioRoom()
        }
    }

    /**
     * Detaches the LiveData observers registered with observeForever, before leaving the room.
     */
    fun disObserver() {
        // Setting the field to null afterwards leaves onDestroy nothing to remove.
        userRoomInfoObserver?.let {
            mViewModel.userRoomInfo.removeObserver(it)
        }
        userRoomInfoObserver = null
    }

    /**
     * 麦上设置: the mic switch of the seat this user holds.
     */
    fun setPopMic() {
        // Runs the shared listener as if iv_mic_open had been tapped.
        listener.onBaseClick(findViewById<ImageView>(R.id.iv_mic_open))
    }

    /**
     * 房间成员: the list of the room's users.
     */
    fun setPopGroup() {
        // Runs the shared listener as if roomTitleText had been tapped.
        listener.onBaseClick(findViewById<TextView>(R.id.roomTitleText))
    }
}


/**
 * IM msgType values that saveEMMessage matches against; it also matches "2", "5", "7" and "8" as
 * literals.
 */
const val TYPE_JOIN = "1"
const val TYPE_REPLY = "4"
const val TYPE_SPEAKER = "6"
/**
 * TYPE_IM rows are stored with action 7, not 9.
 */
const val TYPE_IM = "9"
const val TYPE_HB = "10"
const val TYPE_SCROLL = "11"
const val TYPE_SPEAK = "12"
const val TYPE_NOTICE = "13"
