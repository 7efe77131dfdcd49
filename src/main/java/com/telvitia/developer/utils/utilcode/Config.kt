/*
 * Holds app-wide constants. The storage paths are built once from the external storage directory
 * when the object first loads, and the click-throttle interval, in milliseconds, can be changed at
 * runtime.
 */
package com.telvitia.developer.utils.utilcode

import android.os.Environment

object Config {
    const val FILE_PATH = "/Coner"

    @JvmField
    val IMAGE_PATH = Environment.getExternalStorageDirectory().toString() + "$FILE_PATH/images/"

    val VIDEO_PATH = Environment.getExternalStorageDirectory().toString() + "$FILE_PATH/videos/"

    /**防止快速点击时间 */
    @JvmField
    var MANY_TIME_CLICK_TIME = 500
}
