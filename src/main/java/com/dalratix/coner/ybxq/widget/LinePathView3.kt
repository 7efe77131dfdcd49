package com.dalratix.coner.ybxq.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup

/**
 * Plays back a gift picture drawn along a path on another screen: the bitmap appears at each
 * point in turn, the points scaled from the sender's screen (screenWidth x screenHeight) to this
 * view. The view removes itself a while after the last point.
 */
@SuppressLint("ViewConstructor")
class LinePathView3(
    context: Context,
    private val screenWidth: Float,
    private val screenHeight: Float,
    private val bitmap: Bitmap
) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var points: List<PointBean> = emptyList()
    private var shown = 0

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun startDraw(points: List<PointBean>) {
        this.points = points
        shown = 0
        post(object : Runnable {
            override fun run() {
                if (shown < this@LinePathView3.points.size) {
                    shown++
                    invalidate()
                    postDelayed(this, STEP)
                } else {
                    postDelayed({ (parent as? ViewGroup)?.removeView(this@LinePathView3) }, HOLD)
                }
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        val sx = if (screenWidth > 0) width / screenWidth else 1f
        val sy = if (screenHeight > 0) height / screenHeight else 1f
        for (i in 0 until shown) {
            val p = points[i]
            canvas.drawBitmap(bitmap, p.x * sx - bitmap.width / 2f, p.y * sy - bitmap.height / 2f, paint)
        }
    }

    companion object {
        private const val STEP = 50L
        private const val HOLD = 2000L
    }
}
