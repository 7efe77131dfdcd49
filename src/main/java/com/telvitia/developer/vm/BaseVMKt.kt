/*
 * Chainable BBean<Any> extensions that run a handler based on status or message, each returning
 * the same bean.
 */
@file:JvmName("BaseVMKt")

package com.telvitia.developer.vm

fun BBean<Any>.isSuccess(): Boolean {
    // Only status 1 counts as success; any other value goes to onFailed.
    return this.status == 1
}

/**
 * 有提示的时候会执行该方法
 */
fun BBean<Any>.onMessage(handle: BBean<Any>.() -> Unit): BBean<Any> {
    if (!info.isNullOrEmpty()) {
        handle(this)
    }
    return this
}

fun BBean<Any>.onSuccess(handle: BBean<Any>.() -> Unit): BBean<Any> {
    if (isSuccess()) {
        handle(this)
    }
    return this
}

fun BBean<Any>.onFailed(handle: BBean<Any>.() -> Unit): BBean<Any> {
    if (!isSuccess()) {
        handle(this)
    }
    return this
}
