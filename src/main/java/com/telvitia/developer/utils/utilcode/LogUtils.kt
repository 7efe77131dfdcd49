package com.telvitia.developer.utils.utilcode

import android.util.Log

object LogUtils {
    private const val TAG = "LogUtils"

    /** Logs the contents, separated by spaces, at error level. */
    @JvmStatic
    fun e(vararg contents: Any?) {
        Log.e(TAG, contents.joinToString(" "))
    }
}
