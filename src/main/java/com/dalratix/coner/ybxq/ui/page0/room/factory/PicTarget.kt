/*
 * Adds a new ImageView holding the loaded drawable to subClBg and animates it over 3000 ms. It
 * flies from (formX, fromY) to (centerX, centerY) while zooming to 8x, holds there, then flies to
 * (toX, toY) back at 1x. PicAnimatorListener removes the view when the set ends.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import com.dalratix.coner.ybxq.R

class PicTarget(val activity: RoomActivity,
                private val formX: Float,
                private val centerX: Float,
                private val toX: Float,
                private val fromY: Float,
                private val centerY: Float,
                private val toY: Float) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val imgView = ImageView(activity.mContext)
        imgView.setImageDrawable(resource)
        activity.findViewById<ConstraintLayout>(R.id.subClBg).addView(imgView, activity.picParams)

        // Four values give three evenly spaced segments of the animated fraction: approach, hold
        // (centerX is repeated), and departure. The Y and scale animators use the same
        // breakpoints, so position and zoom stay in step.
        val aFlyX = ObjectAnimator.ofFloat(imgView, "translationX",
                formX, centerX, centerX, toX).apply { duration = 3000 }
        val aFlyY = ObjectAnimator.ofFloat(imgView, "translationY",
                fromY, centerY, centerY, toY).apply { duration = 3000 }
        val aZoomX = ObjectAnimator.ofFloat(imgView, "scaleX",
                1f, 8f, 8f, 1f).apply { duration = 3000 }
        val aZoomY = ObjectAnimator.ofFloat(imgView, "scaleY",
                1f, 8f, 8f, 1f).apply { duration = 3000 }

        val set = AnimatorSet().apply {
            // The set applies this interpolator to each child, so the fraction follows t squared.
            // The breakpoints at 1/3 and 2/3 then fall near 1732 ms and 2449 ms: about 1.7 s
            // flying in, 0.7 s held and 0.55 s flying out.
            interpolator = AccelerateInterpolator() // 加速
            play(aFlyX).with(aFlyY).with(aZoomX).with(aZoomY)
            addListener(PicAnimatorListener(this@PicTarget, imgView))
            start()
        }

    }

}
