/*
 * A ConstraintLayout whose onInterceptTouchEvent always returns true, so it takes every gesture
 * from ACTION_DOWN onward and its children never get touch events. The touch and drag overrides
 * only forward to the superclass.
 */
package com.dalratix.coner.ybxq.widget

import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class ConsumptionConstraintLayout : ConstraintLayout {
    constructor(context: Context) : super(context,null)
    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    override fun dispatchDragEvent(event: DragEvent?): Boolean {
        return super.dispatchDragEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
