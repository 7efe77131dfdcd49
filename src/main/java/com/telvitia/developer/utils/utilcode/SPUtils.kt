package com.telvitia.developer.utils.utilcode

import android.content.Context
import android.content.SharedPreferences

/**
 * One SharedPreferences file, by name; getInstance returns the same object for the same name.
 */
class SPUtils private constructor(name: String) {
    private val sp: SharedPreferences = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE)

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
