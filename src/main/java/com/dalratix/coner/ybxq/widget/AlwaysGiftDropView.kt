/*
 * A transparent SurfaceView overlay that drops bubble-wrapped gift pictures down its area and lets
 * the user drag or tap them. setGift builds one Gift per DropGift, with a random bubble bitmap, a
 * random start above the top edge and a random speed. It loads each picture on a background
 * thread, then starts runAnimation on the UI thread. The runAnimation timer moves every gift every
 * 20 ms and redraws through handleDraw; after dropTime seconds it calls clear, whose own timer
 * grows and fades the bubbles, removes them, and fires onAnimationDoneListener once the list is
 * empty. Touch handling picks the topmost gift under the finger, drags it, and reports taps
 * through onGiftClickListener.
 */
package com.dalratix.coner.ybxq.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import com.dalratix.coner.ybxq.ui.page0.room.util.DropGift
import com.dalratix.coner.ybxq.util.MyGlide
import com.dalratix.coner.ybxq.util.ViewLocation

import java.util.Timer
import java.util.TimerTask
import java.util.Vector

import kotlin.concurrent.thread

import org.jetbrains.anko.runOnUiThread

class AlwaysGiftDropView : SurfaceView, SurfaceHolder.Callback {
    private var giftNumber: Int = 0
    /**
     * Inset in pixels between a bubble's rect and the picture drawn inside it, applied on every
     * side.
     */
    private var spac: Int = 0
    /**
     * Height and width a gift starts with in setGift and grows back to in runAnimation after a tap
     * has shrunk it.
     */
    private var bubbleSize: Int = 0
    //奔放系数
    private var bubbleDeformationSize: Int = 0
    // 点击时气泡收缩的尺寸
    private var clickSize: Int = 0
    /**
     * Pixels added to each side per tick while a bubble is shorter than bubbleSize, so its height
     * grows by twice this value per tick.
     */
    private var clickTimeSize: Int = 0

    /**
     * Height clear() grows each bubble to before removing it.
     */
    private var explodeBubbleSize: Int = 0
    /**
     * Per-side growth per tick during clear(); it is also the numerator of the fade step.
     */
    private var explodeTimeSize: Int = 0

    private var explodeAnimationTimer: Timer = Timer()
    /**
     * Surface size from surfaceChanged; it stays 0 until the surface has been sized, which setGift
     * relies on for placement.
     */
    private var mMeasuredWidth: Int = 0
    private var mMeasuredHeight: Int = 0
    // 礼物容器
    private var giftList: Vector<Gift> = Vector()
    /**
     * Position recorded at ACTION_DOWN; ACTION_UP compares against it to tell a tap from a drag.
     */
    private var downXY = ViewLocation()//点击的点的坐标
    /**
     * Gift hit at ACTION_DOWN, or null if the press missed every gift; it is reset on ACTION_UP
     * and ACTION_CANCEL.
     */
    private var downGift: Gift? = null//点击的礼物
    var onGiftClickListener: ((id: String, orderSn: String) -> Unit)? = null
    /**
     * Invoked inside clear's TimerTask, so it runs on that timer's thread rather than the UI
     * thread.
     */
    var onAnimationDoneListener: (() -> Unit)? = null
    /**
     * Both paints are shared by every gift, so the alpha changes made in clear fade all bubbles
     * and pictures together; setGift resets both to 255.
     */
    private var bubblePaint = Paint() // 设置气泡
    private var giftPaint = Paint() // 设置礼物paint

    /**
     * In seconds; runAnimation compares it against elapsed milliseconds, so the default 5 means
     * 250 ticks of 20 ms.
     */
    private var dropTime: Int = 5 //掉落时长
    //动画绘制
    private var animationTimer: Timer = Timer()

    /**
     * Every constructor ends in mInit, which reads the sizes and registers the surface callback.
     */
    constructor(context: Context?) : super(context) {
        mInit()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mInit()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        mInit()
    }

    private fun mInit() {
        // Each dimension is read in pixels and truncated to an Int.
        bubbleSize = context.resources.getDimension(R.dimen.bubble_size).toInt()
        bubbleDeformationSize = context.resources.getDimension(R.dimen.dp_2).toInt()
        spac = context.resources.getDimension(R.dimen.dp_10).toInt()
        clickSize = context.resources.getDimension(R.dimen.dp_8).toInt()
        clickTimeSize = context.resources.getDimension(R.dimen.dp_1).toInt()
        explodeBubbleSize = context.resources.getDimension(R.dimen.explode_bubble_size).toInt()
        explodeTimeSize = context.resources.getDimension(R.dimen.dp_1).toInt()
        // 屏蔽SurfaceView的点击
        isClickable = false
        //设置基本信息
        holder.addCallback(this)
        // Putting the surface above the window, together with the transparent format below, lets
        // views underneath show through wherever nothing is drawn.
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSPARENT)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {//记录按下点的坐标
                    downXY.x = it.x
                    downXY.y = it.y
                    // The callback runs only on a hit, so downGift stays null when the press lands
                    // outside every bubble.
                    getTouchBubble(it.x, it.y) {
                        downGift = it
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Re-centres the bubble on the finger while keeping its width and height; the
                    // next runAnimation tick rebuilds giftRect and deformationRect from this rect.
                    downGift?.let {clickGift ->
                        clickGift.rect = RectF(
                            event.x - (clickGift.rect.right - clickGift.rect.left) / 2,
                            event.y - (clickGift.rect.bottom - clickGift.rect.top) / 2,
                            event.x + (clickGift.rect.right - clickGift.rect.left) / 2,
                            event.y + (clickGift.rect.bottom - clickGift.rect.top) / 2
                        )
                    }
                }
                MotionEvent.ACTION_UP -> {//移动距离很小时视为点击
                    // A release within 30 px on both axes counts as a tap: down at (100,100) and
                    // up at (120,125) is a tap, while up at (100,140) is not.
                    if (Math.abs(event.x - downXY.x) < 30 && Math.abs(event.y - downXY.y) < 30) {
                        downGift?.let {
                            // Shrinks the bubble by clickSize on each side. If clickSize were 16
                            // px and clickTimeSize 2 px, the height would drop by 32 and
                            // runAnimation would restore it in 8 ticks.
                            it.rect = RectF(
                                it.rect.left + clickSize,
                                it.rect.top + clickSize,
                                it.rect.right - clickSize,
                                it.rect.bottom - clickSize
                            )
                            onGiftClickListener?.invoke(it.gift.gift_id.toString(), it.gift.order_sn)
                        }
                    }
                    downGift = null
                }
                MotionEvent.ACTION_CANCEL -> downGift = null
                else -> {
                }
            }
        }
        // Per the Android View contract, the base handler consumes the gesture only while the view
        // is clickable, so MOVE and UP reach this method only after runAnimation has set
        // isClickable.
        return super.onTouchEvent(event)
    }


    /**
     * @param x
     * @param y x，y为点击的原点
     * 该方法查找点击位置上最上层的气泡；
     */
    private fun getTouchBubble(x: Float, y: Float, callback: (Gift) -> Unit) {
        // Searches from the end because later gifts are drawn last and lie on top. The timer
        // threads change the list, so a copy taken at once is searched.
        val gifts = giftList.toTypedArray()
        for (i in gifts.size - 1 downTo 0) {
            val gift = gifts[i]
            // Edges count as inside, and the callback fires at most once, for the last match in
            // list order.
            if ((x >= gift.rect.left) && (x <= gift.rect.right) && (y >= gift.rect.top) && (y <= gift.rect.bottom)) {
                callback.invoke(gift)
                break
            }
        }
    }


    //随机出一个礼物
    private fun randowGiftY(): Int {
        // Value in [0, mMeasuredHeight), used as how far above the top edge a gift starts.
        return (Math.random() * (mMeasuredHeight)).toInt()
    }

    private fun randowGiftLeft(giftWidth: Int, measuredWidth: Int): Int {
        // Value in [0, measuredWidth - giftWidth), so the bubble fits horizontally inside the
        // view.
        return (Math.random() * (measuredWidth - giftWidth)).toInt()
    }

    //随机出一个礼物移动
    internal fun randowSpeen(speed: Float): Float {
        // Uniform in [0, speed); callers add 0.2, so gift speeds fall in [0.2, 0.4).
        return (Math.random() * speed).toFloat()
    }

    fun runAnimation() {
        var durationTime = 0L
        val duration = 20L

        // Cancelling the previous timer keeps a single move loop running; durationTime is local,
        // so each call restarts the count at 0.
        animationTimer.cancel()
        isClickable = true
        animationTimer = Timer()
        animationTimer.schedule(object : TimerTask() {
            override fun run() {
                // Once the elapsed count reaches dropTime seconds, this hands over to clear on the
                // UI thread and stops this timer.
                if (durationTime >= dropTime * 1000) {
                    context.runOnUiThread { this@AlwaysGiftDropView.clear() }
                    animationTimer.cancel()
                    return
                }

                // Copies taken at once: setGift may change the list while a tick runs.
                giftList.toTypedArray().forEach { gift ->
                    val durationTemp = (duration * gift.speed).toInt()
                    // durationTemp is the fall for this tick: 20 times speed truncated, so 4 to 7
                    // px for speeds in [0.2, 0.4).
                    var left: Float = gift.rect.left
                    var right: Float = gift.rect.right
                    var top: Float
                    var bottom: Float
                    // This branch is reached only when the bubble is shorter than bubbleSize, as
                    // after a tap shrink, because setGift creates bubbles at full size.
                    if (gift.rect.bottom - gift.rect.top < bubbleSize) { //气泡逐渐变大
                        left -= clickTimeSize
                        top = gift.rect.top + durationTemp - clickTimeSize
                        right += clickTimeSize
                        bottom = gift.rect.bottom + durationTemp+ clickTimeSize
                    } else {
                        top = gift.rect.top + durationTemp
                        bottom = gift.rect.bottom + durationTemp
                    }
                    // Past its limit, a bubble restarts just above the top edge at full height
                    // with a new speed but in the same column; with height 1000 and bubbleSize
                    // 100, this happens once its bottom passes 1100.
                    if (bottom > gift.bottom) {
                        top = -bubbleSize.toFloat()
                        bottom = 0f
                        gift.speed = 0.2f + randowSpeen(0.2f)
                    }
                    gift.giftRect = RectF(
                        left + spac,
                        top + spac,
                        right - spac,
                        bottom - spac
                    )
                    gift.rect = RectF(
                        left,
                        top,
                        right,
                        bottom
                    )
                    // Each tick changes deformation by 0.16 px, swinging it between about plus and
                    // minus bubbleDeformationSize; status 0 rises and status 1 falls.
                    val deformationChange = duration * 0.008f
                    when (gift.deformationStatus) {
                        0 -> {
                            gift.deformation += deformationChange
                            if (gift.deformation >= bubbleDeformationSize) {
                                gift.deformationStatus = 1
                            }
                        }
                        1 -> {
                            gift.deformation -= deformationChange
                            if (gift.deformation <= -bubbleDeformationSize) {
                                gift.deformationStatus = 0
                            }
                        }
                    }
                    // Positive deformation widens and flattens the bubble, and negative
                    // deformation narrows and stretches it. Only the bubble bitmap wobbles,
                    // because giftRect ignores deformation.
                    gift.deformationRect = RectF(
                        left - gift.deformation,
                        top + gift.deformation,
                        right + gift.deformation,
                        bottom - gift.deformation
                    )
                }


                durationTime += duration
                handleDraw()
            }

        }, 0, duration)

    }

    fun clear() {
        // The explode loop gets a fresh timer every 20 ms.
        explodeAnimationTimer = Timer()
        explodeAnimationTimer.schedule(object : TimerTask() {
            override fun run() {

                // An empty list ends the sequence: touches stop being consumed, the timer stops,
                // and the listener is told.
                if (giftList.size <= 0) {
                    isClickable = false
                    explodeAnimationTimer.cancel()
                    onAnimationDoneListener?.invoke()
                    return
                }
                // Fade step per gift: for example, explodeTimeSize 3, explodeBubbleSize 300 and
                // bubbleSize 150 give 3/150*100 = 2 alpha units.
                val alphaTemp =  (explodeTimeSize.toFloat() / ((explodeBubbleSize - bubbleSize).toFloat())*100.0f).toInt()
                val clearList = Vector<Gift>()
                giftList.toTypedArray().forEach { gift ->
                    val durationTemp = (20L * gift.speed).toInt()
                            // Gifts still below explode size keep falling by durationTemp and grow
                            // explodeTimeSize per side, with the wobble dropped because
                            // deformationRect is set equal to rect.
                            var left: Float = gift.rect.left
                            var right: Float = gift.rect.right
                            var top: Float
                            var bottom: Float
                            if (gift.rect.bottom - gift.rect.top < explodeBubbleSize) { //爆炸形成
                                left -= explodeTimeSize
                                top = gift.rect.top + durationTemp - explodeTimeSize
                                right += explodeTimeSize
                                bottom = gift.rect.bottom + durationTemp + explodeTimeSize
                                gift.rect = RectF(left, top, right, bottom)
                                gift.deformationRect = RectF(left, top, right, bottom)
                                // The picture keeps its size and only moves down with the bubble.
                                gift.giftRect = RectF(
                                    gift.giftRect.left,
                                    gift.giftRect.top + durationTemp,
                                    gift.giftRect.right,
                                    gift.giftRect.bottom + durationTemp
                                )

                                // The decrement runs once per growing gift, so 3 gifts with a step
                                // of 2 lower alpha by 6 per tick.
                                if (giftPaint.alpha > 0) {
                                    giftPaint.alpha = giftPaint.alpha - alphaTemp
                                }

                                if (bubblePaint.alpha > 0) {
                                    bubblePaint.alpha = bubblePaint.alpha - alphaTemp
                                }

                            } else {
                                // Gifts that have reached explodeBubbleSize are gathered here and
                                // removed after the loop.
                                clearList.add(gift)
                            }
                }
                // Removal happens after the loop, so only finished gifts leave the list.
                giftList.removeAll(clearList)
                handleDraw()
            }
        }, 0, 20L)

    }


    /**
     * 设置礼物
     */
    fun setGift(gifts: List<DropGift>, dropTime: Int) {
        // Replaces any previous gifts and restores full alpha, which clear may have lowered.
        this.giftList.clear()
        isFirst = true
        giftNumber = gifts.size
        this.dropTime = dropTime
        giftPaint.alpha = 255
        bubblePaint.alpha = 255
        for (i in 0..gifts.size - 1) {
            val gift = gifts[i]
            val giftItem = Gift()
            giftItem.gift = gift
            //随机设置气泡bitmap
            val resources = context.resources
            val bitmapBubble: Bitmap
            // Picks one of four bubble images at random and decodes a separate bitmap for each
            // gift.
            val bubbleInt = (Math.random() * 4).toInt()
            when (bubbleInt%4) {
                0->{
                    bitmapBubble = BitmapFactory.decodeResource(resources, R.mipmap.icon_pick_up_bubble4)
                }
                1->{
                    bitmapBubble = BitmapFactory.decodeResource(resources, R.mipmap.icon_pick_up_bubble1)
                }
                2->{
                    bitmapBubble = BitmapFactory.decodeResource(resources, R.mipmap.icon_pick_up_bubble2)
                }
                3->{
                    bitmapBubble = BitmapFactory.decodeResource(resources, R.mipmap.icon_pick_up_bubble3)
                }
                else->{
                    bitmapBubble = BitmapFactory.decodeResource(resources, R.mipmap.icon_pick_up_bubble1)
                }
            }
            giftItem.bubble = bitmapBubble
            //设置初始位置
            val randowTop = randowGiftY()
            val randowLeft = randowGiftLeft(bubbleSize, mMeasuredWidth).toFloat()
            val right = randowLeft + bubbleSize
            val top = -(randowTop + bubbleSize).toFloat()
            val bottom = -randowTop.toFloat()


            giftItem.rect = RectF(randowLeft, top, right, bottom)
            giftItem.giftRect = RectF((randowLeft + spac), (top + spac), (right - spac), (bottom - spac))
            giftItem.speed = 0.2f + randowSpeen(0.2f)
            giftItem.size = bubbleSize
            // Wrap limit checked by runAnimation: one bubble height below the bottom edge.
            giftItem.bottom = mMeasuredHeight + bubbleSize
            
            this.giftList.add(giftItem)

            // Each picture loads on its own thread. Until it arrives, giftImg is null and
            // handleDraw draws only the bubble; the size check skips the write if the list has
            // become shorter.
            thread {
                if(i < this.giftList.size)
                    this.giftList[i].giftImg = MyGlide.bitmap(context, gift.picture, RequestOptions().override(200, 200))
            }
            // runAnimation starts only after the last gift is added; an empty list skips the loop,
            // so no animation runs and no done callback fires.
            if(i == gifts.size - 1){
                context.runOnUiThread{
                    runAnimation()
                }
            }
        }

    }

    private var mCanvas: Canvas? = null

    /**
     * 最主要的绘制方法
     */
    internal fun handleDraw() {
        // Drawing is skipped while the surface does not exist, as tracked by the surface
        // callbacks.
        if (isDrawing) {
            try {
                mCanvas = holder?.lockCanvas()
                // Clears to fully transparent each frame, so only the current gifts remain visible
                // over the views beneath.
                mCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                // Draw order follows the list, so later gifts lie on top, matching the reverse
                // search in getTouchBubble; each picture is drawn over its own bubble.
                giftList.toTypedArray().forEach {
                    it.bubble?.let { b ->
                        mCanvas?.drawBitmap(b, null, it.deformationRect, bubblePaint)
                    }
                            it.giftImg?.let { b ->
                        mCanvas?.drawBitmap(b, null, it.giftRect, giftPaint)
                    }
                }
            } catch (e: Exception) {
            } finally {
                // A frame is posted only when lockCanvas returned a canvas.
                mCanvas?.let {
                    holder?.unlockCanvasAndPost(it)
                }
            }
        }

    }


    /**
     * The only source of the size used for placement and for each gift's wrap limit.
     */
    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        mMeasuredHeight = height
        mMeasuredWidth = width
    }

    private var isDrawing = false//Surface是否可绘制
    private var isFirst = true


    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        this.isDrawing = false
    }

    override fun surfaceCreated(holder: SurfaceHolder?) {
        this.isDrawing = true
    }


    /**
     * 自身Gift类 放入具体 图片、数值、随机生成的运动方式
     */
    class Gift {
        var bubble: Bitmap? = null
        var gift: DropGift = DropGift()
        var giftImg: Bitmap? = null
        var rect: RectF = RectF()
        var giftRect: RectF = RectF()
        var deformationRect: RectF = RectF()
        var size: Int = 0
        var speed = 0.2f
        var deformationStatus = 0
        var deformation = 0f
        var bottom = 0
    }

}
