/*
 * When a GIF shown by a GifTarget finishes its last loop, queues GifAnimationEndRunnable on the
 * target's view so the view is cleared and hidden on the UI thread.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.graphics.drawable.Drawable

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

class GifAnimationCallback(val target: GifTarget) : Animatable2Compat.AnimationCallback() {

    override fun onAnimationEnd(drawable: Drawable?) {
        super.onAnimationEnd(drawable)
        target.view.post(GifAnimationEndRunnable(this))
    }

}
