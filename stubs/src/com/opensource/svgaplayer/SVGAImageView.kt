// Stand-in for SVGAPlayer's SVGAImageView: an ImageView that plays an SVGA animation. Plain stand-in
// (renderer): it draws nothing extra; startAnimation reports the animation as finished (onFinished) to its
// callback right after starting, on the main thread.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView

open class SVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    /** How many times the animation plays (0: endlessly). Nothing is played here. */
    var loops = 0

    var callback: SVGACallback? = null

    var isAnimating = false
        private set

    private var run = 0

    fun startAnimation() {
        isAnimating = true
        val thisRun = ++run
        // Posted, so a callback set right after startAnimation() still hears of the end.
        mainHandler.post {
            if (thisRun == run && isAnimating) {
                isAnimating = false
                callback?.onFinished()
            }
        }
    }

    fun stopAnimation() {
        isAnimating = false
    }

    private companion object {
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
