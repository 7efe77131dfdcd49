package com.dalratix.coner.ybxq.widget

/**
 * One point of a drawn gift path, in the sender's screen pixels.
 */
class PointBean {
    var x: Float = 0f
    var y: Float = 0f
}
