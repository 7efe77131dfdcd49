package com.telvitia.developer.utils.utilcode

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

/**
 * The app's activities, oldest first, as reported by the lifecycle callbacks that Utils.init
 * registers.
 */
object ActivityUtils {
    private val activities = mutableListOf<Activity>()

    /** Activities started and not yet stopped; above 0 the app is in the foreground. */
    internal var startedCount = 0
        private set

    /** Left alive by finishAllActivitiesExceptNewest, finished as soon as a newer one is created. */
    private val finishWhenNewer = mutableListOf<Activity>()

    internal val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activities.add(activity)
            if (finishWhenNewer.isNotEmpty()) {
                val older = finishWhenNewer.toList()
                finishWhenNewer.clear()
                older.forEach { if (it !== activity && !it.isFinishing) it.finish() }
            }
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
        }

        override fun onActivityResumed(activity: Activity) {
            // The resumed activity is the top one.
            activities.remove(activity)
            activities.add(activity)
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            if (startedCount > 0) startedCount--
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
            finishWhenNewer.remove(activity)
        }
    }

    @JvmStatic
    fun finishAllActivities() {
        activities.toList().asReversed().forEach { if (!it.isFinishing) it.finish() }
    }

    /**
     * Finishes every activity but the newest. Callers start their next screen just before this
     * call; that screen is created afterwards, and the activity that was newest at the call is
     * finished once it is.
     */
    @JvmStatic
    fun finishAllActivitiesExceptNewest() {
        val newest = activities.lastOrNull() ?: return
        activities.toList().asReversed().forEach { if (it !== newest && !it.isFinishing) it.finish() }
        finishWhenNewer.add(newest)
    }

    @JvmStatic
    fun getTopActivity(): Activity? = activities.lastOrNull { !it.isFinishing } ?: activities.lastOrNull()

    @JvmStatic
    fun isActivityExistsInStack(clz: Class<out Activity>): Boolean =
        activities.any { it.javaClass == clz && !it.isFinishing }

    /** Starts from the top activity, or from the application as a new task when there is none. */
    @JvmStatic
    fun startActivity(intent: Intent) {
        val top = getTopActivity()
        if (top != null && !top.isFinishing) {
            top.startActivity(intent)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Utils.getApp().startActivity(intent)
        }
    }
}
