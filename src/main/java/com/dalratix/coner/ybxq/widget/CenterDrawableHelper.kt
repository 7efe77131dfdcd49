package com.dalratix.coner.ybxq.widget

import android.graphics.Canvas
import android.widget.TextView

/**
 * Centres a text view's content when it has a compound drawable: the drawable and the text are
 * drawn together in the middle of the view instead of at its start (or top).
 */
object CenterDrawableHelper {

    /**
     * Call before the view draws: moves the canvas by half the space the content leaves free.
     */
    fun preDraw(view: TextView, canvas: Canvas?) {
        if (canvas == null) return
        val drawables = view.compoundDrawables
        val left = drawables[0]
        val top = drawables[1]
        if (left != null) {
            val textWidth = view.paint.measureText(view.text.toString())
            val bodyWidth = left.intrinsicWidth + view.compoundDrawablePadding + textWidth
            canvas.translate((view.width - view.paddingLeft - view.paddingRight - bodyWidth) / 2, 0f)
        } else if (top != null) {
            val textHeight = if (view.text.isNullOrEmpty()) 0f else view.paint.fontSpacing
            val bodyHeight = top.intrinsicHeight + view.compoundDrawablePadding + textHeight
            canvas.translate(0f, (view.height - view.paddingTop - view.paddingBottom - bodyHeight) / 2)
        }
    }
}
