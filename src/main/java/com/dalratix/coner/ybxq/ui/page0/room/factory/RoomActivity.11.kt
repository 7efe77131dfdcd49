package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.telvitia.developer.utils.singleclick.OnBaseClickListener
import com.telvitia.developer.utils.utilcode.ImageLoader
import com.telvitia.developer.utils.utilcode.SpanUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.net.Constants
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.util.FuDaiBean
import com.dalratix.coner.ybxq.ui.page0.room.util.MessageNobilityBean
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.ui.page0.room.util.SocketEggBean
import com.dalratix.coner.ybxq.ui.page0.room.util.SocketGiveGiftBean
import com.dalratix.coner.ybxq.util.LevelUtils
import com.dalratix.coner.ybxq.widget.SingleMarqueeTextView
import java.util.Timer
import java.util.TimerTask
import java.util.Vector

open class RoomActivity : BaseActivity<RoomViewModel>(),
        FragmentRoomRank.OnFragmentInteractionListener {

    var messages: MutableList<JSONObject> = ArrayList()
    private var marqueeRuning = false
    /*====麦上动画====*/
    var messages_giveGift: Vector<SocketGiveGiftBean> = Vector()

    /*====轮播走马灯*/
    fun goAnimation() {
        // Only one marquee message plays at a time; this flag stays set until the 12-second timer
        // for the current message fires.
        if (marqueeRuning) {//正在滚动中不做任何操作
            return
        }
        if (messages.isEmpty()) {
            if (findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility == View.VISIBLE) findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility = View.GONE
            return
        }

        // The head message stays in the list while it plays, so messages added meanwhile queue
        // behind it in order.
        val json = messages[0]//先取第一条消息执行动画，动画完成后将此条消息移除
        when (json.getString("type")) {
            "luckDraw_all" -> {//刷到礼物全员特效
                var text = ""
                val bean = JSON.parseObject(json.toJSONString(), SocketEggBean::class.java)
                bean.gift.forEach {
                    text += "${it.prize_title}×${it.number}，"
                }
                // Drops the trailing "，" left by the loop; for example "A×1，B×2，" becomes
                // "A×1，B×2".
                text = text.substring(0, text.length - 1)
                findViewById<SingleMarqueeTextView>(R.id.cl_marquee).text = Html.fromHtml("<font color='#FDE800'>${bean.nickname}</font>在扭一扭活动中获得<font color='#FDE800'>$text</font>真是羡煞旁人~")
                if (findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility == View.GONE) findViewById<SingleMarqueeTextView>(R.id.cl_marquee).visibility = View.VISIBLE
                marqueeRuning = true
                // Timer runs on a background thread, so clearing the flag, removing the head and
                // starting the next message are all posted to the UI thread.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            marqueeRuning = false
                            // The list may already have been emptied while the message was
                            // showing, so removal is guarded.
                            if (messages.isNotEmpty()) messages.removeAt(0)
                            goAnimation()
                        }
                    }
                }, 12000)
                // Replaces any room-jump listener left by an earlier "refresh2" message, so
                // tapping this message goes nowhere.
                findViewById<SingleMarqueeTextView>(R.id.cl_marquee).setOnClickListener { }
            }
            "refresh2" -> {//礼物入场动画
                val giftBean = JSON.parseObject(json.toJSONString(), SocketGiveGiftBean::class.java)
                var names = ""
                giftBean.to_user.forEach {
                    names += "${it.nickname},"
                }
                // Drops the trailing comma; for example "a,b," becomes "a,b".
                names = names.substring(0, names.length - 1)
                // The drawable loads asynchronously and the text is only set on success, while
                // visibility and the 12-second countdown start immediately.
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
                findViewById<SingleMarqueeTextView>(R.id.cl_marquee).setOnClickListener(object : OnBaseClickListener() {
                    override fun onBaseClick(v: View?) {
                        // Jumps to the room the gift was sent in, passing an empty id when
                        // room_info is missing.
                        jumpRoom(giftBean.room_info?.id ?: "")
                    }
                })
            }
            "luckyBag2" -> {//刷到福袋中奖特效
                // This type carries its data in the nested "message" object, unlike the other
                // types, which are parsed from the whole JSON.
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
                // Clears any room-jump listener left by an earlier "refresh2" message.
                findViewById<SingleMarqueeTextView>(R.id.cl_marquee).setOnClickListener { }
            }
            "nobility3" -> {//刷到开通贵族通知
                val messageBean = JSON.parseObject(json.toJSONString(), MessageNobilityBean::class.java)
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
                // Clears any room-jump listener left by an earlier "refresh2" message.
                findViewById<SingleMarqueeTextView>(R.id.cl_marquee).setOnClickListener { }
            }
        }
    }

    private var bean: RoomDetailBean? = null
    // 添加进入房间用户动画
    fun goAnimation3(info: JSONObject, duan: String, nobility: String) {
        // Inflated without a parent; the container supplies layout params in addView.
        var user_join = layoutInflater.inflate(R.layout.layout_user_join, null)
        val ll0 = user_join.findViewById<ConstraintLayout>(R.id.ll0)
        val tv_join_room = user_join.findViewById<TextView>(R.id.tv_join_room)
        val iv_headImg = user_join.findViewById<ImageView>(R.id.iv_headImg)
        val iv_join_room = user_join.findViewById<ImageView>(R.id.iv_join_room)
        val iv_dukeImg = user_join.findViewById<TextView>(R.id.iv_dukeImg)
        val nobilitylImg = user_join.findViewById<ImageView>(R.id.nobilitylImg)
        tv_join_room.text = "${info.getString("nickname")}"
        // Any failure in the level, nobility or colour setup hides the level icon instead of
        // stopping the entry animation.
        try {
            iv_join_room.visibility = View.VISIBLE
            val instance = LevelUtils()
            instance.setDuke(nobility, nobilitylImg)
            instance.setNewLevel(duan, info.getString("level"), iv_join_room, iv_dukeImg)
            instance.getDukeBackground(this, duan, nobility, iv_dukeImg, ll0)
            ImageLoader.loadHead(this, iv_headImg, info.getString("head_picture"))
            // Color.parseColor throws on an unparsable colour, and the catch below handles it.
            if (info.getString("nobility_color")?.isNotEmpty() == true) {// 用户名颜色
                tv_join_room.setTextColor(Color.parseColor(info.getString("nobility_color")))
            }
        } catch (e: Exception) {
            iv_join_room.visibility = View.GONE
        }
        // Index 0 puts the newest arrival at the top of the list.
        findViewById<LinearLayout>(R.id.ll_user_join).addView(user_join, 0)
        // Kept invisible until the container's next posted pass, so the row is not drawn before it
        // is laid out.
        user_join.visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_user_join).post {
            user_join.visibility = View.VISIBLE
        }
    }
}
