package com.telvitia.developer.utils.utilcode

object StringUtils {
    /** True for null and for "". */
    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()

    /** Compares the characters; two nulls are equal. */
    @JvmStatic
    fun equals(a: CharSequence?, b: CharSequence?): Boolean = a?.toString() == b?.toString()
}
