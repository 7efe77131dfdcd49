/*
 * Shows a parsed SVGA on the given view, starts it, and clears the view when playback finishes.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * SVGA动画播放
 */
class SvgaParseHandler(private val view: SVGAImageView) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        // A parse that completes while the view is still animating is dropped, so a running
        // animation is never replaced.
        if (!view.isAnimating) {
            val drawable = SVGADrawable(videoItem)
            view.setImageDrawable(drawable)
            view.startAnimation()
            view.callback = object : SVGACallback {
                override fun onPause() {}

                override fun onFinished() {
                    // Both the bitmap and the drawable are cleared so no frame stays visible.
                    view.setImageBitmap(null)
                    view.setImageDrawable(null)
                }

                override fun onRepeat() {}

                override fun onStep(frame: Int, percentage: Double) {}

            }
        }
    }

    /**
     * A parse error is ignored and the view stays unchanged.
     */
    override fun onError() {}
}
