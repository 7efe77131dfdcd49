/*
 * Exposes the application-wide MyApplicationLike singleton to Java and Kotlin callers through a
 * static getInstance that reads MyApplicationLike.instance afresh on each call.
 */
package com.dalratix.coner.ybxq.application

import kotlin.jvm.JvmStatic

/**
 * Application 全局控制类
 */
object AppInstance {

    private const val enableProxyApplication = false

    @JvmStatic
    fun getInstance(): MyApplicationLike = myApplicationLikeInstance

    /**
     * 支持Context传递 （通过代理Application）
     */
    private val myApplicationInstance: MyApplication
        get() = MyApplication.getInstance()

    /**
     * 不支持Context传递 原始Application
     */
    private val myApplicationLikeInstance: MyApplicationLike
        get() = MyApplicationLike.instance
}
