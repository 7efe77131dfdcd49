package com.dalratix.coner.ybxq.util.navigationbar

import android.app.Activity
import android.util.DisplayMetrics

/**
 * The system bars of an activity's display.
 */
class BarConfig(private val activity: Activity) {

    /**
     * True when the display's real size is larger than the area left to the app, the difference
     * being a navigation bar.
     */
    @Suppress("DEPRECATION")
    fun hasNavigationBar(): Boolean {
        val display = activity.windowManager.defaultDisplay
        val real = DisplayMetrics()
        display.getRealMetrics(real)
        val usable = DisplayMetrics()
        display.getMetrics(usable)
        return real.widthPixels - usable.widthPixels > 0 || real.heightPixels - usable.heightPixels > 0
    }
}
