/*
 * Fills its whole area with a two-color linear gradient whose end points move inward according to
 * a value passed to setXChange. Colors are set from strings through setGradient(start, end). Each
 * change rebuilds the shader on the main thread and redraws the view. Nothing is drawn until both
 * colors are non-zero.
 */
package com.dalratix.coner.ybxq.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs

class GradientView : View{
    private var startX: Float = 0F
    private var startY: Float = 0F
    private var endX: Float = 0F
    private var endY: Float = 0F
    private lateinit var paint: Paint

    private var xOffset:Int = 0
    private var yOffset:Int = 0
    private var times:Long = 0
    constructor(context: Context) : super(context){
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        init()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        init()
    }

    private fun init(){
        paint = Paint()
        // Deferred until after layout, so width and height are known; the gradient first runs from
        // corner to corner.
        post {
            startX = 0F
            startY = 0F
            endX = this.width.toFloat()
            endY = this.height.toFloat()
        }
    }

    private var startColor:Int = 0
    private var endColor:Int = 0
    fun setXChange(offset:Float){
        // Updates happen at most once per 100 ms. Example: with height 200, an offset of 4.9 gives
        // yOffset 100, and an offset of -3 gives xOffset 61, which is also scaled by height.
        if (System.currentTimeMillis() - times > 100){
            if (offset >= 0){
                var i = (this.height * (offset/9.8)).toInt()
                if (i != yOffset){
                    yOffset = i
                    setGradient()
                }
            }else{
                var i = (this.height * (abs(offset)/9.8)).toInt()
                if (i != xOffset){
                    xOffset = i
                    setGradient()
                }
            }
            times = System.currentTimeMillis()
        }
    }

    private fun setGradient(){
        // Posted, so it runs after the post in init has set the end points.
        post {
            val gradient = LinearGradient(startX + xOffset, startY+ yOffset, endX -xOffset, endY- yOffset,
                    intArrayOf(startColor, endColor),null, Shader.TileMode.CLAMP)
            paint.shader = gradient
            invalidate()
        }
    }

    fun setGradient(start:String, end:String){
        startColor = Color.parseColor(start)
        endColor = Color.parseColor(end)
        setGradient()
    }


    override fun onDraw(canvas: Canvas?) {
        // If either color is 0, as for an unset color or a fully transparent black, the fill is
        // skipped.
        if (startColor != 0 && endColor != 0 && canvas != null){
            canvas.drawRect(0F,0F,width.toFloat(),height.toFloat(),paint)
        }
        super.onDraw(canvas)
    }
}
