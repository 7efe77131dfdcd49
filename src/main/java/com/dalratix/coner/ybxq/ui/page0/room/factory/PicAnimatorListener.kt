/*
 * Removes the flying ImageView from subClBg once PicTarget's animation set ends, so each shown
 * picture leaves no view behind in the layout.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.animation.Animator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalratix.coner.ybxq.R

class PicAnimatorListener(private val target: PicTarget,
                          private val iv: ImageView) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        target.activity.findViewById<ConstraintLayout>(R.id.subClBg).removeView(iv)
    }

    /**
     * Cancelling an Animator also calls onAnimationEnd, so the view is still removed after a
     * cancel.
     */
    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

}
