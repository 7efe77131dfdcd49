/*
 * Drops red-packet images over the screen on a transparent SurfaceView that sits above the window,
 * and lets the user drag or tap them. setGift resets the state, builds 20 packets placed above the
 * top edge and starts one loader thread per packet that shares a single bitmap, then calls
 * runAnimation. runAnimation moves every packet down on a 20 ms Timer thread and redraws through
 * handleDraw; after dropTime seconds it posts clear() to the UI thread, which fires
 * onAnimationDoneListener. giftList is shared by the timer, touch and loader threads, and the
 * timer and touch code change rects inside synchronized(giftList). Placement uses the size from
 * surfaceChanged, so setGift needs that callback to have run first.
 */
package com.dalratix.coner.ybxq.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.bumptech.glide.request.RequestOptions
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.util.MyGlide
import com.dalratix.coner.ybxq.util.ViewLocation
import java.util.Timer
import java.util.TimerTask
import java.util.Vector
import kotlin.concurrent.thread
import org.jetbrains.anko.runOnUiThread

class AlwaysRedPacketDropView : SurfaceView,SurfaceHolder.Callback{

    constructor(context: Context?) : super(context) {
        mInit()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mInit()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mInit()
    }

    /**
     * Surface size from surfaceChanged; both stay 0 until it runs.
     */
    private var mMeasuredWidth: Int = 0
    private var mMeasuredHeight: Int = 0
    private var mCanvas: Canvas? = null
    /**
     * Length of one drop in seconds, overwritten by setGift.
     */
    internal var dropTime = 5
    private var redPacketBitmap: Bitmap? = null

    /**
     * redPacketHeight is derived in setGift from the image aspect ratio; spac insets the drawn
     * giftRect inside the moving rect; clickTimeSize is how much a tapped packet grows back per
     * tick on each side.
     */
    internal var redPacketWidth = 0
    internal var redPacketHeight = 0
    internal var spac = 0
    private var clickSize = 0
    internal var clickTimeSize = 0
    internal var giftList = Vector<Gift>()
    private var giftPaint: Paint = Paint()
    /**
     * Packet grabbed on ACTION_DOWN and moved on ACTION_MOVE until UP or CANCEL.
     */
    private var downGift: Gift? = null
    internal var animationTimer = Timer()
    var onGiftClickListener: ((String) -> Unit)? = null
    var onAnimationDoneListener: (() -> Unit)? = null
    private var isFirst = true
    private var downXY = ViewLocation()

    /**
     * Z-order on top plus a TRANSLUCENT format let the cleared surface show the window underneath;
     * touches stay unclickable until runAnimation.
     */
    private fun mInit() {
        redPacketWidth = context.resources.getDimension(R.dimen.red_packet_size).toInt()
        spac = context.resources.getDimension(R.dimen.dp_10).toInt()
        clickSize = context.resources.getDimension(R.dimen.dp_8).toInt()
        clickTimeSize = context.resources.getDimension(R.dimen.dp_1).toInt()
        isClickable = false
        holder.addCallback(this)
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    downXY.x = event.x
                    downXY.y = event.y
                    getTouchBubble(event.x, event.y, { downGift = it })
                }
                MotionEvent.ACTION_MOVE -> {
                    downGift?.apply {
                        // Re-centres the rect on the finger at the same size; giftRect only
                        // follows on the next timer tick.
                        synchronized(giftList) { this.rect = RectF(
                            event.x - (this.rect.right - this.rect.left) / 2,
                            event.y - (this.rect.bottom - this.rect.top) / 2,
                            event.x + (this.rect.right - this.rect.left) / 2,
                            event.y + (this.rect.bottom - this.rect.top) / 2
                        ) }
                    }

                }
                MotionEvent.ACTION_UP -> {
                    // It counts as a tap only if the finger moved under 30 px on both axes; the
                    // packet then shrinks by clickSize per side, e.g. 100 px wide with clickSize 8
                    // becomes 84, and the timer grows it back.
                    if (Math.abs(event.x-downXY.x)<30&&Math.abs(event.y-downXY.y)<30){
                        downGift?.apply {
                            synchronized(giftList) { this.rect = RectF(
                                rect.left + clickSize, rect.top + clickSize,
                                rect.right - clickSize,
                                rect.bottom - clickSize
                            ) }
                            onGiftClickListener?.invoke(this.order_sn)
                        }
                    }
                    downGift = null
                }
                MotionEvent.ACTION_CANCEL -> {
                    downGift = null
                }
            }
        }
        // While isClickable is true the superclass consumes ACTION_DOWN, so MOVE and UP events
        // keep arriving.
        return super.onTouchEvent(event)
    }

    /**
     * Scans from the last item down, so the packet drawn last (on top) wins; the callback fires at
     * most once.
     */
    private fun getTouchBubble(x: Float, y: Float, callback: (Gift) -> Unit) {
        for (i in (0..(giftList.size - 1)).reversed()) {
            giftList[i].let {
                if (x < it.rect.left || x > it.rect.right || y < it.rect.top || y > it.rect.bottom) return@let
                callback.invoke(it)
                return
            }
        }
    }

    /**
     * Random offset in [0, height) used to stagger start positions above the top edge.
     */
    private fun randowGiftY(): Int {
        return (Math.random()*mMeasuredHeight).toInt()
    }

    private fun randowGiftLeft(giftWidth:Int,measuredWidth:Int):Int{
        return (Math.random()*(measuredWidth - giftWidth)).toInt()
    }

    internal fun randowSpeen(speed: Float): Float = (Math.random()*speed).toFloat()

    @SuppressLint("CheckResult")
    fun runAnimation() {
        // Elapsed time is counted in 20 ms ticks, not read from the clock.
        var durationTime = 0L
        // Cancelling first keeps only one ticker running when runAnimation is called again.
        animationTimer.cancel()
        isClickable = true
        animationTimer = Timer()

        animationTimer.schedule(object : TimerTask() {
            override fun run() {
                // With dropTime 5 this ends after 250 ticks.
                if (durationTime >= dropTime * 1000) {
                    context.runOnUiThread { clear() }
                    animationTimer.cancel()
                    return
                }
                synchronized(giftList) { giftList.forEach {
                    // Pixels per tick: speed 0.3 gives 6 px.
                    val addY = (20L*it.speed).toInt()
                    var top = it.rect.top
                    var left = it.rect.left
                    var bottom = it.rect.bottom
                    var right = it.rect.right

                    // A packet narrower than redPacketWidth was shrunk by a tap, so it grows by
                    // clickTimeSize per side each tick while falling until it is back to full
                    // width.
                    if (it.rect.right - it.rect.left<redPacketWidth){
                        top = it.rect.top + addY - clickTimeSize
                        left = it.rect.left - clickTimeSize
                        bottom = it.rect.bottom + addY + clickTimeSize
                        right = it.rect.right + clickTimeSize
                    }else{
                        top = it.rect.top + addY
                        bottom = it.rect.bottom + addY

                    }

                    // Past the packet's bottom limit it restarts just above the view at a new
                    // speed between 0.2 and 0.4, keeping its horizontal position.
                    if (bottom > it.bottom) {
                        top = -redPacketHeight.toFloat()
                        bottom = 0f
                        it.speed = randowSpeen(0.2f)+0.2f
                    }

                    it.giftRect = RectF(left + spac, top + spac, right - spac, bottom - spac)
                    it.rect = RectF(left, top, right, bottom)
                } }
                durationTime += 20L
                // Draws from the timer thread; handleDraw does nothing while the surface is gone.
                handleDraw()
            }
        }, 0L, 20L)

    }

    /**
     * Drops the bitmap and all packets, then draws one empty frame so the surface is left clear.
     */
    fun clear() {
        redPacketBitmap = null
        giftList.clear()
        handleDraw()
        isClickable = false
        onAnimationDoneListener?.invoke()
    }

    fun setGift(order_sn: String, redpackImage: String, redpackImageWidth: Int, redpackImageHeight: Int, dropTime: Int) {
        giftList.clear()
        redPacketBitmap = null
        isFirst = true
        this.dropTime = dropTime
        giftPaint.alpha = 255
        // Keeps the image aspect ratio, e.g. width 120 with a 300×400 image gives 160; a zero
        // image width would divide by zero.
        redPacketHeight = redPacketWidth * redpackImageHeight / redpackImageWidth
        for (i in 0 until 20) {
            val gift = Gift()
            gift.order_sn = order_sn
            val top = randowGiftY()

            val left = randowGiftLeft(redPacketWidth,mMeasuredWidth).toFloat()
            val speedStart = 0.2f
            // The bottom edge sits at -top, so every packet starts fully above the view at a
            // different height.
            val rect = RectF(left, -(redPacketHeight + top).toFloat(), left + redPacketWidth, -top.toFloat())
            gift.rect = rect
            gift.giftRect = RectF(left + spac, -(redPacketHeight + top).toFloat() + spac, left + redPacketWidth - spac, -top - spac.toFloat())

            gift.speed = speedStart + randowSpeen(speedStart)
            gift.size = redPacketWidth
            // The packet recycles once its bottom passes the view height plus one packet width.
            gift.bottom = mMeasuredHeight +redPacketWidth
            giftList.add(gift)



            // Each thread fetches through MyGlide only if the shared bitmap is still null, then
            // gives that bitmap to its own packet.
            thread {
                if (i < giftList.size) {
                    if (redPacketBitmap == null) {
                        redPacketBitmap = MyGlide.bitmap(
                                context,
                                redpackImage,
                                RequestOptions().override(200, 200 * redpackImageHeight / redpackImageWidth)
                        )

                    }
                    giftList[i].redPacketImg = redPacketBitmap
                }
            }
            // Animation starts once the 20th packet is added, before images may be loaded; packets
            // without a bitmap are simply not drawn until they get one.
            if (i == 19) {
                runAnimation()
            }
        }
    }

    /**
     * Clears the whole surface to transparent and draws each loaded packet into its giftRect; the
     * canvas is posted only if lockCanvas returned one.
     */
    internal fun handleDraw() {
        if (!isDrawing){
            return
        }
        try {
            mCanvas = holder?.lockCanvas()
            mCanvas?.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR)
            giftList.forEach {
                it.redPacketImg?.let { img->
                    mCanvas?.drawBitmap(img, null, it.giftRect, giftPaint)
                }

            }
        } catch (e:Exception){

        }finally {
            mCanvas?.let {
                holder?.unlockCanvasAndPost(it)
            }
        }
    }

    /**
     * rect is the moving hit box, giftRect the inset box that is drawn, bottom the y limit where
     * the packet recycles.
     */
    class Gift {
        var size: Int = 0
        var bottom: Int = 0
        var order_sn: String = ""
        var rect: RectF = RectF()
        var giftRect: RectF = RectF()
        var speed = 0.2f
        var redPacketImg: Bitmap? = null
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        mMeasuredHeight = height
        mMeasuredWidth = width
    }

    /**
     * Stops handleDraw from locking a canvas after the surface is gone.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        isDrawing = false
    }

    private var isDrawing : Boolean = false
    override fun surfaceCreated(holder: SurfaceHolder?) {
        isDrawing = true

    }
}
