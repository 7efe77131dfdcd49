/*
 * Plays a GIF once in the given view and hands itself to GifsAnimationCallback. After the play
 * ends, that callback uses activity, view, randomNum, nickname and userId.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class GifsTarget(val activity: RoomActivity,
                 val view: ImageView,
                 val randomNum: String?,
                 val nickname: String?,
                 val userId: String?) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // Any resource that is not a GIF is ignored, so showNumber is never reached for it.
        if (resource is GifDrawable) {
            view.setImageDrawable(resource)
            resource.run {
                start()
                // A single loop lets the GIF reach its end, and that end is what triggers the
                // callback.
                setLoopCount(1)
                registerAnimationCallback(GifsAnimationCallback(this@GifsTarget))
            }
        }
    }

}
