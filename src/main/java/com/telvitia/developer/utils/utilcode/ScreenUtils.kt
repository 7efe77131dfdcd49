package com.telvitia.developer.utils.utilcode

object ScreenUtils {
    /** Screen width in pixels. */
    @JvmStatic
    fun getScreenWidth(): Int = Utils.getApp().resources.displayMetrics.widthPixels
}
