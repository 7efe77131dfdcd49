package com.azb.http.util

object StringUtils {
    /** True for null and for "". */
    @JvmStatic
    fun isEmpty(s: String?): Boolean = s == null || s.isEmpty()

    @JvmStatic
    fun isNotEmpty(s: String?): Boolean = !isEmpty(s)
}
