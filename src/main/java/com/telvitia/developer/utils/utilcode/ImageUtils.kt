package com.telvitia.developer.utils.utilcode

import android.graphics.Bitmap

object ImageUtils {
    /** A copy of src scaled (filtered) to newWidth x newHeight pixels. */
    @JvmStatic
    fun scale(src: Bitmap, newWidth: Int, newHeight: Int): Bitmap =
        Bitmap.createScaledBitmap(src, newWidth, newHeight, true)
}
