/*
 * On a click, hides the static image and plays the ripple SVGA for one pass. It then calls
 * shakeTree with "10" and 1 and shows the image again. RoomActivityInitPop2_8 runs the same steps
 * with other arguments.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import kotlin.jvm.internal.Ref

internal class RoomActivityInitPop9 constructor(
        val activity: RoomActivity,
        val imageSvgas: Ref.ObjectRef<*>,
        val mivRipple: Ref.ObjectRef<*>
) : View.OnClickListener {
    constructor(activity: RoomActivity, imageSvgas: ImageView, mivRipple: SVGAImageView) : this(
        activity,
        Ref.ObjectRef<ImageView>().apply { element = imageSvgas },
        Ref.ObjectRef<SVGAImageView>().apply { element = mivRipple }
    )
    /**
     * Each click installs a new callback on the ripple view, so only the latest click's onFinished
     * stays attached.
     */
    override fun onClick(v: View) {
        (imageSvgas.element as ImageView).visibility = View.GONE
        (mivRipple.element as SVGAImageView).loops = 1
        (mivRipple.element as SVGAImageView).startAnimation()
        (mivRipple.element as SVGAImageView).callback = object : SVGACallback {
            override fun onPause() {
            }

            override fun onFinished() {
                // 10.toString() passes the string "10". The tree request is made before the ripple
                // is stopped and the image reappears.
                activity.shakeTree(10.toString(), 1)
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
