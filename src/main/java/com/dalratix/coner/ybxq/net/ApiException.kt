/*
 * Carries a numeric status code alongside the message of an exception.
 */
package com.dalratix.coner.ybxq.net

/**
 * Description:异常类
 */
class ApiException(code: Int, msg: String) : Exception(msg) {
    var code: Int? = 0

    init {
        this.code = code
    }
}
