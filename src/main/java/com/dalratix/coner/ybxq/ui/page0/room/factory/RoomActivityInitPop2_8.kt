/*
 * On a click, hides the static image and plays the ripple SVGA once. When the ripple finishes, the
 * shake request is sent and the image is shown again.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import kotlin.jvm.internal.Ref

/**
 * Same flow as RoomActivityInitPop9, but calls shakeTree("1", 2) once the single ripple pass ends.
 */
internal class RoomActivityInitPop2_8 constructor(
        val activity: RoomActivity,
        val imageSvgas: Ref.ObjectRef<*>,
        val mivRipple: Ref.ObjectRef<*>
) : View.OnClickListener {
    /**
     * Wraps both views in refs. Each handler casts the refs back to ImageView and SVGAImageView,
     * so refs passed to the primary constructor must hold those types.
     */
    constructor(activity: RoomActivity, imageSvgas: ImageView, mivRipple: SVGAImageView) : this(
        activity,
        Ref.ObjectRef<ImageView>().apply { element = imageSvgas },
        Ref.ObjectRef<SVGAImageView>().apply { element = mivRipple }
    )
    /**
     * Setting loops to 1 limits playback to a single pass, so onFinished marks the end of that
     * pass. Each click installs a new callback, replacing the previous one.
     */
    override fun onClick(v: View) {
        (imageSvgas.element as ImageView).visibility = View.GONE
        (mivRipple.element as SVGAImageView).loops = 1
        (mivRipple.element as SVGAImageView).startAnimation()
        (mivRipple.element as SVGAImageView).callback = object : SVGACallback {
            override fun onPause() {
            }

            override fun onFinished() {
                // Sends "1" and 2 to shakeTree before the ripple is stopped and the image is made
                // visible again.
                activity.shakeTree(1.toString(), 2)
                (mivRipple.element as SVGAImageView).stopAnimation()
                (imageSvgas.element as ImageView).visibility = View.VISIBLE
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        }
    }
}
