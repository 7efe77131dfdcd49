// Stand-in for SVGAPlayer's SVGACallback (com.opensource.svgaplayer): animation events of an SVGAImageView.
// Plain stand-in (renderer): only onFinished is ever reported.
package com.opensource.svgaplayer

interface SVGACallback {
    fun onPause()
    fun onFinished()
    fun onRepeat()
    fun onStep(frame: Int, percentage: Double)
}
