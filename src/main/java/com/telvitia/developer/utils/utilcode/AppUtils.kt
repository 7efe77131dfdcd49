package com.telvitia.developer.utils.utilcode

import android.content.pm.PackageInfo
import android.os.Build

object AppUtils {
    private fun packageInfo(): PackageInfo {
        val app = Utils.getApp()
        return app.packageManager.getPackageInfo(app.packageName, 0)
    }

    /** True while one of the app's activities is started (visible). */
    @JvmStatic
    fun isAppForeground(): Boolean = ActivityUtils.startedCount > 0

    @JvmStatic
    fun getAppVersionCode(): Int {
        val info = packageInfo()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode.toInt()
        } else {
            @Suppress("DEPRECATION")
            info.versionCode
        }
    }

    /** The manifest's versionName, or "" when it has none. */
    @JvmStatic
    fun getAppVersionName(): String = packageInfo().versionName ?: ""
}
