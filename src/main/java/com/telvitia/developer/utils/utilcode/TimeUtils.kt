package com.telvitia.developer.utils.utilcode

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** Pattern of the times the server sends, e.g. "2021-05-01 20:30:00". */
    private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"

    @JvmStatic
    fun getNowString(format: DateFormat): String = format.format(Date())

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time in the default time zone; -1 if it does not parse. */
    @JvmStatic
    fun string2Millis(time: String?): Long = try {
        SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time ?: "")?.time ?: -1L
    } catch (e: ParseException) {
        -1L
    }

    /** "yyyy-MM-dd HH:mm" of a millisecond timestamp. */
    @JvmStatic
    fun timestampToDateStr(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
}
