/*
 * Finish handler for an SVGA ripple animation: it calls shakeTree with "100" and 1, stops the
 * ripple and shows the image. Both Ref holders are cast, so they must hold an SVGAImageView and an
 * ImageView.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import kotlin.jvm.internal.Ref

class RoomPopRippleCallback10(private val activity: RoomActivity, private val imageSvgas: Ref.ObjectRef<*>, private val mivRipple: Ref.ObjectRef<*>) : SVGACallback {
    override fun onPause() {}
    override fun onFinished() {
        activity.shakeTree("100", 1)
        (mivRipple.element as SVGAImageView).stopAnimation()
        (imageSvgas.element as ImageView).visibility = View.VISIBLE
    }
    override fun onRepeat() {}
    override fun onStep(frame: Int, percentage: Double) {}

}
