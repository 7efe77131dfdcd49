package com.telvitia.developer.utils.utilcode

import android.os.Build

object DeviceUtils {
    /** The Android API level the device runs. */
    @JvmStatic
    fun getSDKVersion(): Int = Build.VERSION.SDK_INT
}
