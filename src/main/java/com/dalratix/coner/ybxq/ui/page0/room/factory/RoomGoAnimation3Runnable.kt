/*
 * Slides a user-join view in from the left edge of the ll_user_join container, holds it, slides it
 * back out, and then removes it from that container. The view is read through a Ref.ObjectRef, so
 * the animation uses whatever element holds when run() executes. The animation starts after a 200
 * ms delay on the main thread.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.LinearLayout
import com.dalratix.coner.ybxq.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class RoomGoAnimation3Runnable(private val activity:RoomActivity, private val layoutUserJoin:Ref.ObjectRef<View>) : Runnable {

    override fun run() {
        // The container's measured width is the slide distance, so the view starts and ends a full
        // container width to the left; a width of 0 (not yet measured) gives no visible slide.
        val width = activity.findViewById<LinearLayout>(R.id.ll_user_join).measuredWidth
        val slideInAnimator = ObjectAnimator.ofFloat(
            layoutUserJoin.element,
            "translationX",
            -width.toFloat(),
            0f
        ).setDuration(1000)
        // Animating from 0 to 0 keeps the view still, which gives the sequence a 3 s pause between
        // the two slides.
        val holdAnimator = ObjectAnimator.ofFloat(
            layoutUserJoin.element,
            "translationX",
            0f,
            0f
        ).setDuration(3000)
        val slideOutAnimator = ObjectAnimator.ofFloat(
            layoutUserJoin.element,
            "translationX",
            0f,
            -width.toFloat()
        ).setDuration(1000)
        val animationSet = AnimatorSet()
        // Order: slideInAnimator, holdAnimator, slideOutAnimator, 5 s total; width 300 gives -300
        // to 0, hold, 0 to -300.
        animationSet.playSequentially(slideInAnimator, holdAnimator, slideOutAnimator)
        animationSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Once the slide-out finishes, the view is taken out of the container, so each join
            // view is shown once.
            override fun onAnimationEnd(animation: Animator?) {
                activity.findViewById<LinearLayout>(R.id.ll_user_join)
                    .removeView(layoutUserJoin.element)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            // The view is made visible only when the sequence begins, after the delay below.
            override fun onAnimationStart(animation: Animator?) {
                layoutUserJoin.element.visibility = View.VISIBLE
            }
        })

        // The timer result is observed on the main thread because the AnimatorSet is started
        // there.
        Observable.timer(200,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
            animationSet.start()
        })
    }
}
