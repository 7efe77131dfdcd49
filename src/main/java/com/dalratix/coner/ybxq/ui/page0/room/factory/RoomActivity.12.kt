package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.sugar.RoomChatMessage
import com.dalratix.coner.ybxq.ui.page0.room.chat.ChatFragment
import com.dalratix.coner.ybxq.ui.page0.room.dialog.rank.FragmentRoomRank
import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import com.dalratix.coner.ybxq.ui.page0.room.util.SocketGiveGiftBean
import com.makeramen.roundedimageview.RoundedImageView
import com.orm.SugarRecord
import java.util.Vector

open class RoomActivity : BaseActivity<RoomViewModel>(), FragmentRoomRank.OnFragmentInteractionListener {

    private var chatFragment: ChatFragment? = null

    private var bean: RoomDetailBean? = null//房间详情
    // 0: all messages visible, 1: only explore messages shielded, 2: public screen closed
    private var shieldMessage: Int = 0
    var messages_giveGift_1314: Vector<SocketGiveGiftBean> = Vector()
    //处理打赏的动画
    fun goAnimation6(socketGiveGiftBean: SocketGiveGiftBean) {
        val options = RequestOptions().centerCrop().error(R.drawable.icon_default).diskCacheStrategy(DiskCacheStrategy.ALL)
        // Expects from_user and to_user to each hold at least one user. The shared options show
        // icon_default when a load fails.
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
        // For example, number 3 is shown as "x 3".
        findViewById<TextView>(R.id.text_num).text = "x " + socketGiveGiftBean.number
        val set = AnimationSet(true)
        val animation = AlphaAnimation(0f, 1f)
        // Fades from fully transparent to opaque over three seconds.
        animation.duration = 3000
        set.addAnimation(animation)
        findViewById<RelativeLayout>(R.id.rela_gift).startAnimation(set)
        // The listener sits on the alpha animation inside the set. Its start shows rela_gift and
        // its end hides it again.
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
    protected fun shieldMessageView(needSaveMessage: Boolean) {
        // When false, nothing is shown or saved. Values of shieldMessage outside 0..2 also do
        // nothing.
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
        val chatMessage = RoomChatMessage.createTxtSendMessage("房间公屏已打开", bean?.house_user?.chatrooms)
        chatMessage.setAttribute("action", 5)
        saveMessage(chatMessage)
    }

    private fun shieldExplore() {
        // Loads every stored message to filter it, so the cost grows with the whole table.
        val list = SugarRecord.listAll(RoomChatMessage::class.java)
        for (message in list) {
            // A message without an "action" attribute reads as 0, so it is always kept. The
            // notices saved with action 5 are never removed here.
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
        if (chatFragment != null) chatFragment!!.clear()
        val chatMessage = RoomChatMessage.createTxtSendMessage("房间公屏已关闭",bean?.house_user?.chatrooms)
        chatMessage.setAttribute("action", 5)
        saveMessage(chatMessage)
    }

    //检测数据库里最后10条消息是否存在这个消息id
    private fun checkExistMessage(msgId: String): Boolean {
        val list = SugarRecord.listAll(RoomChatMessage::class.java)
        // Reverses so that the last entries returned by listAll come first and are checked.
        list.reverse()
        // Takes the first ten after reversal, or all when fewer. For example, 25 records gives
        // records 25 down to 16, and an empty table gives an empty slice, so the check returns
        // false.
        val temp = list.subList(0, if(list.size>10) 10 else list.size)
        for (message in temp) {
            if (message.getStringAttribute("msgId", "") == msgId) {
                return true
            }
        }
        return false
    }


}
