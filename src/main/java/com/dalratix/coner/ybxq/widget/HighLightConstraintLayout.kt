/*
 * Draws a faint colored overlay across the layout and can run a one-shot highlight. startRipper
 * holds the overlay alpha at 30 for 1500 ms, then fades it to 0 over 800 ms, and calls
 * onAnimatorEndListener when done. Both animators write highAlpha and invalidate, and onDraw
 * paints with that value.
 */
package com.dalratix.coner.ybxq.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

class HighLightConstraintLayout : ConstraintLayout {

    /**
     * Current overlay alpha on the 0–255 scale; at 0 nothing shows, so the layout looks normal
     * until startRipper runs.
     */
    private var highAlpha = 0

    /**
     * Peak alpha, about 12% opacity (30 / 255).
     */
    private val MAX_ALPHA = 30

    /**
     * False while a highlight runs, so repeat calls are ignored until the set ends.
     */
    private var animatorEnd = true

    var onAnimatorEndListener: (() -> Unit)? = null


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Painted after the layout's own background but before children are drawn, so the tint
        // sits under child views.
        canvas?.drawARGB(highAlpha, 145, 0, 255)
    }

    fun startRipper() {
        if (!animatorEnd) {
            return
        }

        animatorEnd = false

        // Equal start and end values keep highAlpha at 30 for the whole 1500 ms; with the fade the
        // sequence lasts 2300 ms.
        val replargerAnim = ValueAnimator.ofInt(MAX_ALPHA, MAX_ALPHA).setDuration(1500)

        val alphaAnim = ValueAnimator.ofInt(MAX_ALPHA, 0).setDuration(800)

        val set = AnimatorSet()
        set.play(alphaAnim).after(replargerAnim)

        replargerAnim.addUpdateListener(buildUpdateListener())

        alphaAnim.addUpdateListener(buildUpdateListener())

        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {

            }

            override fun onAnimationEnd(animator: Animator?) {
                animatorEnd = true
                onAnimatorEndListener?.invoke()
            }

            override fun onAnimationCancel(animator: Animator?) {
            }

            override fun onAnimationStart(animator: Animator?) {
            }

        })
        set.start()

    }

    private fun buildUpdateListener(): ValueAnimator.AnimatorUpdateListener =
        object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                highAlpha = animation.animatedValue as Int
                invalidate()
            }
        }

}
