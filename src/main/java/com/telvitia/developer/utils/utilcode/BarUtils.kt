package com.telvitia.developer.utils.utilcode

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object BarUtils {
    /**
     * Lets the content draw under the status bar, which is tinted black with the given alpha
     * (0 = fully transparent).
     */
    @JvmStatic
    fun setStatusBarAlpha(activity: Activity, alpha: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decor = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.argb(alpha, 0, 0, 0)
    }

    /** Hides the navigation bar (it comes back for a while on a swipe) or shows it again. */
    @JvmStatic
    fun setNavBarVisibility(activity: Activity, isVisible: Boolean) {
        val decor = activity.window.decorView
        val flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decor.systemUiVisibility = if (isVisible) {
            decor.systemUiVisibility and flags.inv()
        } else {
            decor.systemUiVisibility or flags
        }
    }

    /** Height of the navigation bar in pixels, 0 where the system defines none. */
    @JvmStatic
    fun getNavBarHeight(): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id != 0) res.getDimensionPixelSize(id) else 0
    }
}
