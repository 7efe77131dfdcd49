/*
 * Shows a GIF in the view and repeats it enough times to cover at least about 20 frames. It
 * registers GifAnimationCallback so the view is cleared when the loops run out.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class GifTarget(val view: ImageView) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        if (resource is GifDrawable) {
            view.setImageDrawable(resource)
            resource.run {
                start()
                var loopCount = 1
                // Uses integer division. With 8 frames, 20/8 = 2, giving a loop count of 3 (24
                // frames). With 30 frames, 20/30 = 0, so the count stays 1.
                if (20 / frameCount > 0) {
                    loopCount = 1 + (20 / frameCount)
                }
                setLoopCount(loopCount)
                registerAnimationCallback(GifAnimationCallback(this@GifTarget))
            }
        }
    }

}
