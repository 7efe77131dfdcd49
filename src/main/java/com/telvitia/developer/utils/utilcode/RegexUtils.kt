package com.telvitia.developer.utils.utilcode

object RegexUtils {
    /** Only Chinese characters (CJK unified ideographs), at least one. */
    private val ZH = Regex("^[\\u4e00-\\u9fa5]+$")

    /** 15 digits: 6 area + yyMMdd + 3 sequence. */
    private val ID_CARD15 = Regex("^[1-9]\\d{7}(0\\d|1[0-2])([0-2]\\d|3[01])\\d{3}$")

    /** 18 characters: 6 area + yyyyMMdd + 3 sequence + check digit or X. */
    private val ID_CARD18 = Regex("^[1-9]\\d{5}(18|19|20)\\d{2}(0\\d|1[0-2])([0-2]\\d|3[01])\\d{3}[0-9Xx]$")

    @JvmStatic
    fun isZh(input: CharSequence?): Boolean = input != null && ZH.matches(input)

    @JvmStatic
    fun isIDCard15(input: CharSequence?): Boolean = input != null && ID_CARD15.matches(input)

    @JvmStatic
    fun isIDCard18(input: CharSequence?): Boolean = input != null && ID_CARD18.matches(input)
}
