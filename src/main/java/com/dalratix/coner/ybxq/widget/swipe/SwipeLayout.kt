package com.dalratix.coner.ybxq.widget.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * Two children: the first a panel lying behind, the second the content over it. Dragging the
 * content to the left opens the panel by three quarters of the width; close() slides the content
 * back over it.
 */
class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val dragHelper: ViewDragHelper

    init {
        dragHelper = ViewDragHelper.create(this, DragCallback())
    }

    private inner class DragCallback : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = child === content()

        override fun getViewHorizontalDragRange(child: View) = openDistance()

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            left.coerceIn(-openDistance(), 0)

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val open = xvel < 0 || (xvel == 0f && releasedChild.left < -openDistance() / 2)
            dragHelper.settleCapturedViewAt(if (open) -openDistance() else 0, 0)
            invalidate()
        }
    }

    private fun content(): View? = if (childCount > 1) getChildAt(1) else null

    private fun openDistance() = width * 3 / 4

    val isOpen: Boolean
        get() = (content()?.left ?: 0) < 0

    fun close() {
        val view = content() ?: return
        if (dragHelper.smoothSlideViewTo(view, 0, 0)) invalidate()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val offset = content()?.left ?: 0
        super.onLayout(changed, left, top, right, bottom)
        // A new layout keeps the content where the user left it.
        content()?.offsetLeftAndRight(offset - (content()?.left ?: 0))
    }
}
