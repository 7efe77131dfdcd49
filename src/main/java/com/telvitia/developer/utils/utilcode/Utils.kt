package com.telvitia.developer.utils.utilcode

import android.app.Application

object Utils {
    private var app: Application? = null

    /**
     * Called once from the application's onCreate; starts tracking the activities for
     * ActivityUtils and AppUtils.
     */
    @JvmStatic
    fun init(app: Application) {
        if (this.app === app) return
        this.app?.unregisterActivityLifecycleCallbacks(ActivityUtils.lifecycleCallbacks)
        this.app = app
        app.registerActivityLifecycleCallbacks(ActivityUtils.lifecycleCallbacks)
    }

    /**
     * The application given to init; before init, the process's current application (then
     * initialised with it).
     */
    @JvmStatic
    fun getApp(): Application {
        app?.let { return it }
        val current = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Application
        init(current)
        return current
    }
}
