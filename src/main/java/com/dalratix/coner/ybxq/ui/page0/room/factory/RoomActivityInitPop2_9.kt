/*
 * A click hides imageSvgas and plays mivRipple once; when that pass ends, the activity's shakeTree
 * runs with "10" and 2, the ripple is stopped and the image shown again. The views sit in refs
 * that are read only at click or finish time.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import kotlin.jvm.internal.Ref

/**
 * Each ref must hold the matching view type by the time of a click, or the cast throws
 * ClassCastException.
 */
internal class RoomActivityInitPop2_9 constructor(
        val activity: RoomActivity,
        val imageSvgas: Ref.ObjectRef<*>,
        val mivRipple: Ref.ObjectRef<*>
) : View.OnClickListener {
    /**
     * Wraps views that already exist in new refs.
     */
    constructor(activity: RoomActivity, imageSvgas: ImageView, mivRipple: SVGAImageView) : this(
        activity,
        Ref.ObjectRef<ImageView>().apply { element = imageSvgas },
        Ref.ObjectRef<SVGAImageView>().apply { element = mivRipple }
    )
    /**
     * The image stays GONE until onFinished runs; onPause does nothing, so a paused ripple leaves
     * it hidden.
     */
    override fun onClick(v: View) {
        (imageSvgas.element as ImageView).visibility = View.GONE
        (mivRipple.element as SVGAImageView).loops = 1
        (mivRipple.element as SVGAImageView).startAnimation()
        (mivRipple.element as SVGAImageView).callback = object : SVGACallback {
            // Pause, repeat and step events change nothing.
            override fun onPause() {
            }

            override fun onFinished() {
                // Passes "10" with 2; only the first argument differs from RoomActivityInitPop2_8
                // and RoomActivityInitPop2_10.
                activity.shakeTree(10.toString(), 2)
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
