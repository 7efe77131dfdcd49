package com.dalratix.coner.ybxq.widget.badge

import android.app.Application
import android.app.Notification
import android.content.Intent

/**
 * Sets the number on the launcher icon. With a notification, the count rides on it (launchers
 * that badge from notifications read Notification.number); the count also goes out in the
 * launcher badge broadcast that other launchers listen to. 0 clears the badge.
 */
class IconBadgeNumManager {

    fun setIconBadgeNum(application: Application, notification: Notification?, count: Int) {
        val num = if (count < 0) 0 else count
        notification?.number = num
        val launcher = application.packageManager.getLaunchIntentForPackage(application.packageName)
        val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
        intent.putExtra("badge_count", num)
        intent.putExtra("badge_count_package_name", application.packageName)
        intent.putExtra("badge_count_class_name", launcher?.component?.className ?: "")
        application.sendBroadcast(intent)
    }
}
