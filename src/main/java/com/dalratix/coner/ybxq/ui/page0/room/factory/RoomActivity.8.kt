package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.telvitia.developer.utils.utilcode.AppUtils
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.LogUtils
import com.telvitia.developer.utils.utilcode.ScreenUtils
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.sugar.RoomChatMessage
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.server.VoiceService
import com.dalratix.coner.ybxq.ui.page0.room.util.FuDaiBean
import com.dalratix.coner.ybxq.ui.page0.room.util.GiveDiamondsBean
import com.dalratix.coner.ybxq.ui.page0.room.util.IMRoomMessage
import com.dalratix.coner.ybxq.ui.page0.room.util.MessageNobilityBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RedPacketRain
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.ui.page0.room.util.SocketEggBean
import com.dalratix.coner.ybxq.ui.page0.room.util.SocketGiftBean
import com.dalratix.coner.ybxq.ui.page0.room.util.SocketGiveGiftBean
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity
import com.dalratix.coner.ybxq.util.EventBusUtils
import com.dalratix.coner.ybxq.util.LevelUtils
import com.dalratix.coner.ybxq.util.PreferencesUtils
import com.dalratix.coner.ybxq.widget.LinePathView3
import com.dalratix.coner.ybxq.widget.PointBean
import com.makeramen.roundedimageview.RoundedImageView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.MalformedURLException
import java.util.Vector

import me.panpf.sketch.SketchImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivityForResult

open class RoomActivity : BaseActivity<RoomViewModel>(), FragmentRoomRank.OnFragmentInteractionListener {
    companion object {
        /**
         * Holds the current room screen for access from outside it.
         */
        var instance: RoomActivity? = null
    }

    /**
     * The latest room details. Their chatrooms value addresses the chat messages built here.
     */
    private var bean: RoomDetailBean? = null
    private var isReconnection = false
    var timer: CountDownTimer? = null

    private var id_2 = ""
    private var password: String = ""

    /**
     * Indexed by seat number minus one.
     */
    private var trickys: MutableList<SketchImageView> = mutableListOf()//骰子
    private var svgas: MutableList<ImageView> = mutableListOf()
    /**
     * One view per seat, index seat minus one. Index 8 is the fallback start for gift flights.
     */
    var iv_pics: MutableList<ImageView> = mutableListOf()

    private var isGiftSpecial = false
    private var isShowDriver = false
    /**
     * Recently seen draw identifiers, capped at 30. Vector is used for synchronized access.
     */
    private var waterMessages: Vector<String> = Vector()

    private var dropGifts: Vector<JSONObject> = Vector()

    //红包雨消息
    private var redPacketRain: Vector<RedPacketRain> = Vector()

    /**
     * When true, this client's own join is shown once.
     */
    private var isFirstShowDriver = false
    private var time: Long = 0

    /**
     * A shared queue of entries tagged by "type" and drained through goAnimation.
     */
    private var messages: MutableList<JSONObject> = ArrayList()

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(MalformedURLException::class)
    fun onReceiveEvent(event: EventBusUtils.EventMessage<*>) {
        when (event.code) {
            12 -> {
                mViewModel.userRoomInfo(id_2, password)
            }
            107 -> {
                // Tapping yourself opens your own page with request code 0. Tapping anyone else
                // loads that user's info.
                if (event.data.toString() != AppInstance.getInstance().user.user_id) {
                    mViewModel.roomUerInfo(id_2, event.data.toString())
                } else {//查看自己的资料
                    startActivityForResult<PersonalPageActivity>(
                        0,
                        "user_id" to AppInstance.getInstance().user.user_id,
                        "isMyInfo" to true
                    )
                }
            }
            110 -> {
                // Jumps only when the event carries a non-empty room id.
                if (!event.data?.toString().isNullOrEmpty()) jumpRoom(event.data?.toString() ?: "")
            }
            2000 -> {
                // Marks the reload as a reconnection before refreshing the room.
                isReconnection = true
                mViewModel.userRoomInfo(id_2, password)
            }
            2002 -> finish()
            5000 -> {
                finish()
                overridePendingTransition(R.anim.in_left2, R.anim.out_right2)
            }
            5001 -> {
                mViewModel.userRoomInfo(id_2, password)
            }
            5002 -> {
                // Each callback gets an index into iv_ripples. Starting only when idle, and
                // stopping only when running, keeps repeated voice events from restarting an
                // animation.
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
                // Room socket events must carry data. A null here throws.
                val info = event.data!!.toString()
                val socketBean = JSON.parseObject(info)
                when (socketBean.getString("type")) {
                    "InvitationFollow" -> {
                        findViewById<LinearLayout>(R.id.ll_invite_follow).visibility = View.VISIBLE
                        val message = socketBean.getJSONObject("message")
                        ImageLoader.loadHead2(
                            mContext,
                            findViewById<RoundedImageView>(R.id.riv_invite_follow),
                            message.getString("head_picture")
                        )
                        findViewById<TextView>(R.id.tv_invite_follow_name).text =
                            message.getString("nickname")
                        // The previous countdown is cancelled before it is replaced, so only one
                        // timer updates the invite bar.
                        timer?.cancel()
                        // time is the countdown length in ms, ticking every second.
                        timer = object : CountDownTimer(time, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                // The label shows whole seconds left, rounded down: 4300 ms shows
                                // (4).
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
                        // The click handlers are replaced on each invite, so they always act on
                        // the latest inviter's user_id.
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
                        // Each of these types only needs the room reloaded from the server.
                        mViewModel.userRoomInfo(id_2, password)
                    }
                    "luckyBag2" -> {
                        val message = socketBean.getJSONObject("message")
                        // Queued entries from different events share one list, so each is tagged
                        // with its type before goAnimation runs.
                        message.put("type", "luckyBag2")
                        messages.add(message)
                        goAnimation()
                    }
                    "IMRoomMessage" -> {
                        val messageBean = socketBean.getString("message")
                        val imRoomMessage = JSON.parseObject(messageBean, IMRoomMessage::class.java)
                        saveEMMessage(imRoomMessage)
                    }
                    "refresh2" -> {
                        val message = socketBean.getJSONObject("message")
                        // Fans one gift event out into one queued entry per recipient. If to_user
                        // holds 3 users, 3 entries tagged "refresh2" are queued, each with a
                        // single-element to_user.
                        JSON.parseObject(
                            message.toJSONString(),
                            SocketGiveGiftBean::class.java
                        )?.to_user?.forEach {
                            // This is a fresh parse per recipient. Clearing its to_user does not
                            // touch the list being iterated, which belongs to the first parse.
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
                        // A drop gift is queued only while the app is in the foreground. In the
                        // background the event is dropped, not deferred.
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
                        // other_user is a comma-separated id list and is matched exactly per
                        // element. "5,12" gives ["5","12"], so id "1" does not match.
                        val block =
                            socketBean.getJSONObject("message").getString("other_user").split(",")
                        if (block.contains(AppInstance.getInstance().user.user_id)) {
                            ToastUtils.showShort("你已被踢出房间")
                            finish()
                            overridePendingTransition(R.anim.in_left2, R.anim.out_right2)
                        } else mViewModel.userRoomInfo(id_2, password)
                    }
                    "用户跟随" -> {
                        jumpRoom(socketBean.getString("room_id"))
                    }
                    "luckDraw_room" -> {
                        val message = socketBean.getJSONObject("message")
                        val messageBean = JSON.parseObject(
                            message.toJSONString(),
                            SocketEggBean::class.java
                        )
                        // isDuplicate starts true and stays true while the identifier has not been
                        // seen, so true means "new, process it". Only a match in waterMessages
                        // sets it false, and then the draw is skipped. A message with no
                        // identifier key is always processed.
                        var isDuplicate = true
                        if (message.containsKey("identifier")) {
                            val identifier = message.getString("identifier")
                            waterMessages?.forEach { Message ->
                                if (Message == identifier) {
                                    isDuplicate = false
                                }
                            }
                            if (isDuplicate) {
                                // The window holds at most 30 identifiers. When it is full, the
                                // whole set is cleared before the new one is added, so an
                                // identifier seen before the clear is accepted again. For example,
                                // the 31st new identifier empties the set and becomes its only
                                // entry.
                                if (waterMessages.size >= 30) {
                                    waterMessages?.clear()
                                }
                                waterMessages?.add(identifier)
                            }
                        }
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
                        var isDuplicate = true
                        if (message.containsKey("identifier")) {
                            val identifier = message.getString("identifier")
                            waterMessages?.forEach { Message ->
                                if (Message == identifier) {
                                    isDuplicate = false
                                }
                            }
                            if (isDuplicate) {
                                // Same 30-entry window as the room draw. Both draw types share
                                // waterMessages, so one identifier suppresses a repeat in either
                                // type.
                                if (waterMessages.size >= 30) {
                                    waterMessages?.clear()
                                }
                                waterMessages?.add(identifier)
                            }
                        }
                        if (isDuplicate) {
                            messageBean?.gift?.forEach {
                                // Same fan-out per prize. A gift list of 2 queues 2 "luckDraw_all"
                                // entries and also calls luckDraw twice, once per prize.
                                val otherMessage = JSON.parseObject(
                                    message.toJSONString(),
                                    SocketEggBean::class.java
                                )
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
                            // Runs once after the whole batch is queued, not once per entry.
                            goAnimation()
                        }
                    }
                    "delAllUser" -> {//清场
                        ToastUtils.showShort("房间已被封禁")
                        finish()
                        overridePendingTransition(R.anim.in_left2, R.anim.out_right2)
                    }
                    "加入房间" -> {
                        val message = socketBean.getJSONObject("message")
                        LogUtils.e("加入房间", message.toJSONString())
                        val user = message.getJSONObject("info")
                        // getIntValue returns 0 for a missing otherUser, which becomes "0" and
                        // never equals a real user id.
                        val userId = message.getIntValue("otherUser").toString()
                        // Other users' joins are always shown. Your own join is shown only while
                        // isFirstShowDriver is true, and that flag is cleared after the first
                        // pass.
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
                            // The driver effect needs both a driver object in the message and
                            // isShowDriver set.
                            if (driverBean != null && isShowDriver) {
                                val imageView = findViewById<SVGAImageView>(R.id.svga_driver)
                                showSvga(imageView, driverBean.getString("special"))
                            }
                            //进入消息
                            val messages = RoomChatMessage.createTxtSendMessage(
                                "欢迎" + user.getString("nickname") + "进入房间",
                                bean?.house_user?.chatrooms
                            )
                            messages.setFrom(AppInstance.getInstance().user.im_username)
                            messages.setAttribute("action", 14)
                            messages.setAttribute("from_user_id", user.getString("user_id"))
                            messages.setAttribute("from_nickname", user.getString("nickname"))
                            saveMessage(messages)
                            isFirstShowDriver = false
                        }
                        val userId2 = message.getIntValue("otherUser").toString()
                        // Room info is refreshed only for other users' joins, never for your own.
                        if (userId2 != AppInstance.getInstance().user.user_id) {
                            mViewModel.userRoomInfo(id_2, password)
                        }
                    }
                    "send_face" -> {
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
                        // Type 0 shows the face alone. Type 1 also passes random_num and the
                        // sender. Type 2 parses random_num into a list. Other types do nothing.
                        val random_num = message.getString("random_num")

                        when (type) {
                            0 -> {
                                val gifName = message.getString("face_spectial")
                                // pit is 1-based and must be between 1 and svgas.size. Seat n uses
                                // svgas[n - 1].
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
                                // random_num must be a comma-separated list of integers, such as
                                // "3,5", because each part goes through toInt().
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
                        // Dice use the same 1-based pit, indexing trickys.
                        showGif3(trickys[pit_number - 1], gifUrl ?: "")
                    }
                    "giveGift" -> {
                        // logingIn is the inverse of isGiftSpecial, so the svga effect below plays
                        // only while isGiftSpecial is true.
                        val logingIn = !isGiftSpecial
                        mViewModel.userRoomInfo(id_2, password)
                        val message = socketBean.getJSONObject("message")
                        // The stored "type" preference picks the parser. A value of 1 reads
                        // SocketGiveGiftBean. Anything else reads SocketGiftBean, whose pit_number
                        // and number need toInt().
                        val user = PreferencesUtils.getInt(this, "type", 0)
                        if (user == 1) {
                            val obj =
                                JSON.parseObject(message.toJSONString(), SocketGiveGiftBean::class.java)
                            // A special containing ".svga" plays a full effect in svga0. Otherwise
                            // the gift picture flies from the sender's seat to each recipient's
                            // seat.
                            if (obj.special.contains(".svga")) {
                                if (!logingIn) {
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
                                // A sender seat outside 1 to 9 has no matching iv_pics entry, so
                                // the flight starts from iv_pics[8], the ninth seat view.
                                if (1 > fromUserPit || 9 < fromUserPit) {
                                    // At 188 or more of the gift, the flight is repeated 10 times,
                                    // 500 ms apart. The delays are i*500: 0, 500, up to 4500 ms.
                                    if ((obj?.number ?: 0) >= 188) {
                                        for (i in 0..9) {
                                            iv_pics[8]?.postDelayed({
                                                toUsersPit.forEach {
                                                    try {
                                                        // A recipient seat with no iv_pics entry throws an
                                                        // index error. That error is caught, and the picture
                                                        // flies to iv_pic_other instead.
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
                                if (!logingIn) {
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
                        val logingIn = !isGiftSpecial
                        mViewModel.userRoomInfo(id_2, password)
                        val message = socketBean.getJSONObject("message")


                        val obj =
                            JSON.parseObject(message.toJSONString(), SocketGiveGiftBean::class.java)

                        if (obj.special.contains(".svga")) {
                            findViewById<RelativeLayout>(R.id.rela_gift).visibility = View.GONE
                        } else {
                            // res is the total value, price times number. For example, price 50
                            // and number 300 give 15000, which picks send_gift2. Below 200 the
                            // banner is hidden. It is also hidden for any svga gift.
                            var res = obj.price * obj.number
                            if (res < 200) {
                                findViewById<RelativeLayout>(R.id.rela_gift).visibility = View.GONE
                            } else {
                                // The banner background and animation only apply when type is 1.
                                // For other types with res of 200 or more, the banner's visibility
                                // is left as it was.
                                if (obj.type == 1) {
                                    when {
                                        // The ranges are 200 to 9999 for send_gift1 and 10000 to
                                        // 99998 for send_gift2. `until` excludes 99999, so 99999
                                        // and above use send_gift3.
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
                                    // If a banner is already showing, the next one is delayed 3000
                                    // ms instead of replacing it at once. Errors thrown from the
                                    // delayed run are caught and printed.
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
                        if (obj.special.contains(".svga")) {
                            if (!logingIn) {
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
                            // Same seat rules as "giveGift": an out-of-range sender starts from
                            // iv_pics[8], and 188 or more repeats the flight 10 times, 500 ms
                            // apart.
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

                        // These two lists run in parallel: entry n of listImg is the layer to
                        // replace in entry n of listUrl.
                        val listUrl = arrayListOf<String>("juexun.svga","juezi.svga","juebo.svga","juehou.svga","juegong.svga","juewang.svga",)
                        val listImg = arrayListOf("img_15","img_15","img_15","img_15","img_15","img_67",)
                        val parser = SVGAParser(mContext)
                        val loadUrl = obj?.message?.head_picture ?: ""
                        Glide.with(mContext).load(Constants.getUrl(loadUrl)).circleCrop() //圆形裁剪
                            .into(object : SimpleTarget<Drawable>() {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                                ) {
                                    // nobility_id is 1-based, from 1 to 6, and indexes both lists.
                                    // The avatar is loaded first, so the effect starts only after
                                    // the head picture is ready.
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
                                                // The view plays once and is added to subClBg for
                                                // every event.
                                                svgaView.loops = 1
                                                findViewById<ConstraintLayout>(R.id.subClBg).addView(svgaView)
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
                        val msg = RoomChatMessage.createTxtSendMessage(
                            "${obj?.message?.nickname}开通了${obj?.message?.nobility_name}",
                            bean?.house_user?.chatrooms
                        )
                        msg.setFrom(AppInstance.getInstance().user.im_username)
                        msg.setAttribute("action",8)
                        msg.setAttribute("nobility_name",obj.message.nobility_name)
                        saveMessage(msg)

                    }
                    "nobility3" -> {//贵族
                        val message = socketBean.getJSONObject("message")
                        message.put("type", "nobility3")
                        messages.add(message)
                        goAnimation()
                    }
                    "giveDiamonds" -> {//赠送钻石
                        val message =
                            socketBean.getJSONObject("message").getJSONObject("message").toJSONString()
                        val giveDiamonds = JSON.parseObject(message, GiveDiamondsBean::class.java)
                        val messages = RoomChatMessage.createTxtSendMessage(
                            "赠送钻石",
                            bean?.house_user?.chatrooms
                        )
                        messages.setFrom(AppInstance.getInstance().user.im_username)
                        messages.setAttribute("action",10)
                        messages.setAttribute("from_nickname",giveDiamonds?.from_user_nickname)
                        messages.setAttribute("from_user_id",giveDiamonds?.from_user_id)
                        messages.setAttribute("to_nickname",giveDiamonds?.to_user_nickname)
                        messages.setAttribute("to_user_id",giveDiamonds?.to_user_id)
                        messages.setAttribute("number",giveDiamonds?.number)
                        // number and diamonds_num are both taken from the same field.
                        messages.setAttribute("diamonds_num",giveDiamonds.number)
                        saveMessage(messages)
                    }
                    "luckyBag1" -> {//福袋
                        val message =
                            socketBean.getJSONObject("message").getJSONObject("message").toJSONString()
                        val fuDaiBean = JSON.parseObject(message, FuDaiBean::class.java)
                        val messages = RoomChatMessage.createTxtSendMessage(
                            "${fuDaiBean?.nickname}在${fuDaiBean?.gift_name}中开出了礼物",
                            bean?.house_user?.chatrooms
                        )
                        messages.setFrom(AppInstance.getInstance().user.im_username)
                        messages.setAttribute("action",9)
                        messages.setAttribute("gift_pic",fuDaiBean.picture)
                        messages.setAttribute("gift_name",fuDaiBean.name)
                        // gift_pic and gift_spectial both carry the picture.
                        messages.setAttribute("gift_spectial",fuDaiBean.picture)
                        messages.setAttribute("gift_num",fuDaiBean.number)
                        saveMessage(messages)
                    }
                    "downRedpackRain" -> {
                        // Red packet rain follows the same foreground-only rule as drop gifts.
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
                                // The sender's screen_width and screen_height go to LinePathView3
                                // together with the bitmap and the points.
                                val view = LinePathView3(mContext,width.toFloat(),height.toFloat(),resource)
                                findViewById<ConstraintLayout>(R.id.subClBg).addView(view)
                                // The points array is re-serialized and parsed so each element
                                // becomes a PointBean.
                                view.startDraw(JSON.parseArray(JSON.toJSONString(socketBean.getJSONArray("points")),PointBean::class.java))
                            }
                        })
                        // Runs as soon as the load is requested, without waiting for the bitmap.
                        mViewModel.userRoomInfo(id_2, password)
                    }
                }
            }
        }
    }
}
