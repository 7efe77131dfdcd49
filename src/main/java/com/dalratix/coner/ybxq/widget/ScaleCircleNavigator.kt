package com.dalratix.coner.ybxq.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import net.lucode.hackware.magicindicator.abs.IPagerNavigator

/**
 * A row of page dots for a MagicIndicator: the dot of the current page is bigger and in the
 * selected colour, and grows or shrinks with the scroll. Tapping a dot tells the listener.
 */
class ScaleCircleNavigator(context: Context) : View(context), IPagerNavigator {

    interface OnCircleClickListener {
        fun onClick(index: Int)
    }

    private val density = context.resources.displayMetrics.density
    private val minRadius = 3 * density
    private val maxRadius = 4 * density
    private val spacing = 8 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var circleCount = 0
    private var normalCircleColor = Color.LTGRAY
    private var selectedCircleColor = Color.GRAY
    private var circleClickListener: OnCircleClickListener? = null
    private var radii = FloatArray(0)
    private var current = 0

    fun setCircleCount(count: Int) {
        circleCount = count
        radii = FloatArray(count) { if (it == current) maxRadius else minRadius }
        invalidate()
    }

    fun setNormalCircleColor(color: Int) {
        normalCircleColor = color
        invalidate()
    }

    fun setSelectedCircleColor(color: Int) {
        selectedCircleColor = color
        invalidate()
    }

    fun setCircleClickListener(listener: OnCircleClickListener) {
        circleClickListener = listener
    }

    private fun centerX(index: Int): Float {
        val total = circleCount * 2 * maxRadius + (circleCount - 1).coerceAtLeast(0) * spacing
        return (width - total) / 2 + maxRadius + index * (2 * maxRadius + spacing)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wanted = (circleCount * 2 * maxRadius + (circleCount - 1).coerceAtLeast(0) * spacing).toInt() +
                paddingLeft + paddingRight
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec),
            resolveSize((2 * maxRadius).toInt() + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until circleCount) {
            paint.color = if (i == current) selectedCircleColor else normalCircleColor
            canvas.drawCircle(centerX(i), height / 2f, radii[i], paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && circleClickListener != null) {
            var nearest = -1
            var distance = Float.MAX_VALUE
            for (i in 0 until circleCount) {
                val d = Math.abs(event.x - centerX(i))
                if (d < distance) {
                    distance = d
                    nearest = i
                }
            }
            if (nearest >= 0) circleClickListener?.onClick(nearest)
        }
        return circleClickListener != null
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (circleCount == 0) return
        for (i in 0 until circleCount) radii[i] = minRadius
        radii[position.coerceIn(0, circleCount - 1)] = maxRadius - (maxRadius - minRadius) * positionOffset
        if (position + 1 < circleCount) radii[position + 1] = minRadius + (maxRadius - minRadius) * positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        current = position
        for (i in 0 until circleCount) radii[i] = if (i == position) maxRadius else minRadius
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onAttachToMagicIndicator() {
        requestLayout()
    }

    override fun onDetachFromMagicIndicator() {}
}
