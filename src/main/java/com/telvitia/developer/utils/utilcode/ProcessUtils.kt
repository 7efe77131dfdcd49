package com.telvitia.developer.utils.utilcode

import android.app.ActivityManager
import android.content.Context

object ProcessUtils {
    /** Name of this app's process that is in the foreground, or null when none is. */
    @JvmStatic
    fun getForegroundProcessName(): String? {
        val am = Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses
            ?.firstOrNull { it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }
            ?.processName
    }
}
