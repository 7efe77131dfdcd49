/*
 * When a GifsTarget's single play ends, posts work to the view's UI thread. That work clears and
 * hides the view, then calls showNumber with the target's number, nickname and user id.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.graphics.drawable.Drawable
import android.view.View

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

class GifsAnimationCallback(private val target: GifsTarget) : Animatable2Compat.AnimationCallback() {

    override fun onAnimationEnd(drawable: Drawable?) {
        super.onAnimationEnd(drawable)
        target.view.post(object : Runnable {
            override fun run() {
                target.view.visibility = View.GONE
                target.view.setImageBitmap(null)
                target.view.setImageDrawable(null)
                // Null fields reach showNumber as empty strings.
                target.activity.showNumber(target.view, target.randomNum ?: "", target.nickname ?: "", target.userId ?: "")
            }
        })
    }

}
