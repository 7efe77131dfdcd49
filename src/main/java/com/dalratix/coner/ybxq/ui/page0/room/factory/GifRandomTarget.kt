/*
 * Plays a draw GIF once in the given view and registers GifRandomAnimationCallback. After the play
 * ends, that callback reads activity, view, randomNum and fromUser from this target to send the
 * result message.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dalratix.coner.ybxq.ui.page0.room.util.IMRoomMessage

/**
 * 抽签Gif表情
 * @param view                     显示动画的view
 * @param randomNum                抽中的数字
 * @param fromUser                 谁抽中了
 */
class GifRandomTarget(val activity: RoomActivity,
                      val view: ImageView,
                      val randomNum: Int,
                      val fromUser: IMRoomMessage.User) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // Only a GifDrawable is shown. Any other resource is dropped, and no result message is
        // sent.
        if (resource is GifDrawable) {
            view.setImageDrawable(resource)
            resource.run {
                start()
                // A finite count of one lets the animation reach its end after a single pass. A
                // GIF that kept looping would never call onAnimationEnd.
                setLoopCount(1)
                registerAnimationCallback(GifRandomAnimationCallback(this@GifRandomTarget))
            }
        }
    }

}
