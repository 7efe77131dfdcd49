package com.telvitia.developer.utils.utilcode

import android.content.res.Resources

object SizeUtils {
    /** dp to whole pixels, rounded, at the screen's density. */
    @JvmStatic
    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
