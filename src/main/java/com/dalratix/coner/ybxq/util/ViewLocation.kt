package com.dalratix.coner.ybxq.util

/**
 * A point on a view, e.g. where a touch went down.
 */
class ViewLocation {
    var x: Float = 0f
    var y: Float = 0f
}
