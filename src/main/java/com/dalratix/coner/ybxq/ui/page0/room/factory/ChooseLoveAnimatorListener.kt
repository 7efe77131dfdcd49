/*
 * Removes an ImageView from the room's subClBg layout when the animation it listens to ends. The
 * other three callbacks do nothing.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.animation.Animator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalratix.coner.ybxq.R
import kotlin.jvm.internal.Ref

/**
 * 动画结束时移除对应的 ImageView
 */
class ChooseLoveAnimatorListener(
    private val target: ChooseLoveTarget,
    private val iv: Ref.ObjectRef<*>
) : Animator.AnimatorListener {
    /**
     * Wraps a plain ImageView in an ObjectRef. onAnimationEnd casts the ref's element back to
     * ImageView, so any ref passed to the primary constructor must hold one.
     */
    constructor(target: ChooseLoveTarget, iv: ImageView) : this(target, Ref.ObjectRef<ImageView>().apply { element = iv })
    override fun onAnimationRepeat(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        target.activity.findViewById<ConstraintLayout>(R.id.subClBg).removeView(iv.element as ImageView)
    }
    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationStart(animation: Animator?) {}
}
