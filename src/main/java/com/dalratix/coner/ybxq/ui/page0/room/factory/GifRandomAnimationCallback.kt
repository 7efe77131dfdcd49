/*
 * After a single-play draw GIF ends, waits 500 ms, then clears and hides the view. It then builds
 * a text chat message carrying the drawn number and saves it under the drawing user.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.graphics.drawable.Drawable
import android.view.View

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.dalratix.coner.ybxq.sugar.RoomChatMessage

/**
 * 抽签Gif表情动画结束时，发送一条消息
 */
class GifRandomAnimationCallback(private val target: GifRandomTarget) : Animatable2Compat.AnimationCallback() {

    override fun onAnimationEnd(drawable: Drawable?) {
        super.onAnimationEnd(drawable)
        // The 500 ms delay keeps the final frame on screen for half a second before the view is
        // hidden.
        target.view.postDelayed({
            target.view.visibility = View.GONE
            target.view.setImageBitmap(null)
            target.view.setImageDrawable(null)

            val content = "发送表情抽签${target.randomNum}"
            // Safe calls yield null chatrooms when bean or house_user is null, and that null goes
            // on to createTxtSendMessage.
            val chatrooms = target.activity.bean?.house_user?.chatrooms
            val message = RoomChatMessage.createTxtSendMessage(content, chatrooms)
            message.setAttribute("action", 3)
            message.setAttribute("random_num", "${target.randomNum}")
            // Sender fields are attached before saveMessage, so the saved message already carries
            // fromUser.
            target.activity.buildFromUser(message, target.fromUser)
            target.activity.saveMessage(message)
        }, 500)
    }

}
