/*
 * Plays a nobility entrance SVGA animation once its file has been parsed, writing the sender's
 * badge and nickname into one text slot of the animation. RoomActivityOnReceiveEvent25 creates
 * this object after the badge drawable loads and passes itself in. This object then reads the
 * message, the list of text keys and the room through that owner. The result is shown on the
 * room's svga0 view, which is cleared again when playback finishes.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.telvitia.developer.utils.utilcode.SpanUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.ui.page0.room.util.MessageNobilityBean
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class OnResourceReadyCompletion constructor(
    outer: RoomActivityOnReceiveEvent25,
    drawable: Drawable
) : SVGAParser.ParseCompletion {
    private val outer: RoomActivityOnReceiveEvent25 = outer
    private val drawable: Drawable = drawable

    /**
     * A parse failure shows nothing and leaves svga0 as it was.
     */
    override fun onError() {
    }

    override fun onComplete(videoItem: SVGAVideoEntity) {
        val dynamicEntity = SVGADynamicEntity()
        // The text is the badge image, a space of 5, then the sender's nickname. A null message or
        // nickname leaves only the badge and the space.
        val origin = SpanUtils().appendImage(drawable)
            .appendSpace(5).append((outer.messageBean.element as MessageNobilityBean?)?.message?.nickname
                ?: "").create()
        val textPain = TextPaint()
        textPain.color = Color.WHITE
        // TextPaint sizes are in pixels, so the nickname is drawn in white at 28px.
        textPain.textSize = 28f
        // Lays out the whole span centred, with a line-spacing multiplier of 1.0 and no extra
        // spacing.
        val staticLayout = StaticLayout(
            origin, 0, origin.length, textPain, 0,
            Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false
        )
        // The key uses the same 1-based nobility_id as the animation file: nobility_id 3 picks
        // duke_forkeys index 2.
        dynamicEntity.setDynamicText(
            staticLayout,
            outer.duke_forkeys.element[(outer.messageBean.element as MessageNobilityBean).message.nobility_id - 1]
        )
        val drawable = SVGADrawable(videoItem, dynamicEntity)
        // The drawable joins the parsed animation with the dynamic text, so the nickname appears
        // inside the animation rather than over it.
        outer.roomActivity.findViewById<SVGAImageView>(R.id.svga0).setImageDrawable(drawable)
        //动画的开始执行逻辑
        outer.roomActivity.findViewById<SVGAImageView>(R.id.svga0).startAnimation()
        //动画的监听
        outer.roomActivity.findViewById<SVGAImageView>(R.id.svga0).callback = object : SVGACallback {
            override fun onPause() {
            }

            // Clears both the bitmap and the drawable so the last frame is not left on screen
            // after playback ends.
            override fun onFinished() {
                //动画结束的逻辑
                outer.roomActivity.findViewById<SVGAImageView>(R.id.svga0).setImageBitmap(null)
                outer.roomActivity.findViewById<SVGAImageView>(R.id.svga0).setImageDrawable(null)
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }

        }
    }

}
