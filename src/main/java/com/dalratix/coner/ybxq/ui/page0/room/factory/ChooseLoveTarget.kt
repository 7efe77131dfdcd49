/*
 * Adds a new ImageView holding the loaded drawable to the subClBg layout, using the activity's
 * picParams. It then flies the view from (formX, fromY) to (toX, toY). All three animators run
 * together in one AnimatorSet, and the set's end is handed to ChooseLoveAnimatorListener along
 * with the new view.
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

/**
 * The coordinates are translation offsets from the view's laid-out position under picParams, not
 * absolute screen positions.
 */
class ChooseLoveTarget(val activity: RoomActivity,
                       private val formX: Float,
                       private val toX: Float,
                       private val fromY: Float,
                       private val toY: Float) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val imgView = ImageView(activity.mContext)
        imgView.setImageDrawable(resource)
        activity.findViewById<ConstraintLayout>(R.id.subClBg).addView(imgView, activity.picParams)

        val aFlyX = ObjectAnimator.ofFloat(imgView, "translationX", formX, toX).apply { duration = 1500 }
        val aFlyY = ObjectAnimator.ofFloat(imgView, "translationY", fromY, toY).apply { duration = 1500 }
        // Animates translationY from toY to toY, so it moves nothing. As the longest child at 2000
        // ms it sets the set's length, and it holds the image at toY for the last 500 ms after the
        // flight ends.
        val aDropY = ObjectAnimator.ofFloat(imgView, "translationY", toY, toY).apply { duration = 2000 }

        val set = AnimatorSet().apply {
            // The set passes this interpolator to every child, so both flight axes start slow and
            // speed up toward the target.
            interpolator = AccelerateInterpolator()
            play(aDropY).with(aFlyX).with(aFlyY)
            addListener(ChooseLoveAnimatorListener(this@ChooseLoveTarget, imgView))
            start()
        }

    }

}
