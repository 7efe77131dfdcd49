/*
 * A click starts a one-loop ripple over a hidden image; the finish handling lives in
 * RoomPopRippleCallback8, which gets the same activity and refs and so sees the same views.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import kotlin.jvm.internal.Ref

/**
 * The refs are cast at click time and must hold an ImageView and an SVGAImageView by then.
 */
internal class RoomActivityInitPop8(
    private val activity: RoomActivity,
    private val imageSvgas: Ref.ObjectRef<*>,
    private val mivRipple: Ref.ObjectRef<*>
) : View.OnClickListener {
    /**
     * Wraps already built views in new refs.
     */
    constructor(activity: RoomActivity, imageSvgas: ImageView, mivRipple: SVGAImageView) : this(
        activity,
        Ref.ObjectRef<ImageView>().apply { element = imageSvgas },
        Ref.ObjectRef<SVGAImageView>().apply { element = mivRipple }
    )
    /**
     * Hides the image while the ripple plays once; RoomPopRippleCallback8 shows it again when
     * playback finishes.
     */
    override fun onClick(view: View) {
        (imageSvgas.element as ImageView).visibility = View.GONE
        (mivRipple.element as SVGAImageView).loops = 1
        (mivRipple.element as SVGAImageView).startAnimation()
        (mivRipple.element as SVGAImageView).callback = RoomPopRippleCallback8(activity, imageSvgas, mivRipple)
    }

}
