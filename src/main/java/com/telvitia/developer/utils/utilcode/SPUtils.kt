package com.telvitia.developer.utils.utilcode

import android.content.Context
import android.content.SharedPreferences

/**
 * One SharedPreferences file, by name; getInstance returns the same object for the same name.
 */
class SPUtils private constructor(private val name: String) {
    // looked up on each use: the app (and so its preferences) may be created again in one process, as in tests
    private val sp: SharedPreferences get() = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE)

    /** The stored string, or "" when the key is absent. */
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun put(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    companion object {
        private val instances = HashMap<String, SPUtils>()

        @JvmStatic
        fun getInstance(name: String): SPUtils = synchronized(instances) {
            instances.getOrPut(name) { SPUtils(name) }
        }
    }
}
