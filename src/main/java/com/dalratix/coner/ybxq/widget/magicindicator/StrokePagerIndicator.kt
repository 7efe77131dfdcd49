package com.dalratix.coner.ybxq.widget.magicindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * A rounded outline drawn around the content of the selected title, sliding to the next title as
 * the pager scrolls.
 */
class StrokePagerIndicator(context: Context) : View(context), IPagerIndicator {

    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1 * density
    }
    private val rect = RectF()
    private var positions: List<PositionData> = emptyList()

    /** Colour of the outline. */
    var fillColor: Int = 0
        set(value) {
            field = value
            paint.color = value
            invalidate()
        }

    private val padH = 10 * density
    private val padV = 4 * density

    override fun onDraw(canvas: Canvas) {
        val radius = rect.height() / 2
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (positions.isEmpty()) return
        val from = positions[position.coerceIn(0, positions.size - 1)]
        val to = positions[(position + 1).coerceIn(0, positions.size - 1)]
        fun mix(a: Int, b: Int) = a + (b - a) * positionOffset
        rect.left = mix(from.mContentLeft, to.mContentLeft) - padH
        rect.right = mix(from.mContentRight, to.mContentRight) + padH
        rect.top = mix(from.mContentTop, to.mContentTop) - padV
        rect.bottom = mix(from.mContentBottom, to.mContentBottom) + padV
        val half = paint.strokeWidth / 2
        rect.inset(half, half)
        invalidate()
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positions = dataList
    }
}
