package com.telvitia.developer.vm

/**
 * The envelope every API answer comes in: status (1 = success, -1 = signed out), info (a message
 * for the user, may be empty) and data (the payload).
 */
open class BBean<T> {
    var status: Int = 0
    var info: String? = null
    var data: T? = null
}
