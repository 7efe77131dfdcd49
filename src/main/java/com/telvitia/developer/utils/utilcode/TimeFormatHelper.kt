/*
 * Formats and compares timestamps and dates in the device's default time zone. format turns a
 * millisecond timestamp into a relative label (today, yesterday, the day before) or a plain date.
 * The other methods convert between strings and timestamps, count the days in a month, and compute
 * year, month and day gaps; getDaysByYearMonth supplies the month length when a gap borrows a
 * month. A shared instance is available through instant.
 */
package com.telvitia.developer.utils.utilcode

import android.annotation.TargetApi
import android.os.Build
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.Period
import java.util.Calendar
import java.util.Date

class TimeFormatHelper {
    companion object {
        /**
         * Created once on first access, guarded by a lock.
         */
        val instant: TimeFormatHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TimeFormatHelper() }
    }

    fun format(timeStamp: Long): String {
        val hour = getDateToString(timeStamp, "HH:mm")
        val currentTime = System.currentTimeMillis()
        val currentdate = Date(currentTime)
        // dayMill is the start of today: now minus the hours, minutes and seconds since midnight.
        // Milliseconds are not subtracted, so at 15:30:20.250 it lands on 00:00:00.250.
        val dayMill = currentTime - (currentdate.hours * 60 * 60 + currentdate.minutes * 60 + currentdate.seconds) * 1000
        val oneDay = 1000 * 60 * 60 * 24L
        val dayBM = dayMill - oneDay
        // Checks run newest first, so a timestamp later than now also counts as today. Older times
        // in the current year show MM-dd, and times from earlier years show yyyy-MM-dd.
        return when {
            timeStamp >= dayMill -> {
                "今天 $hour"
            }
            timeStamp >= dayBM -> {
                "昨天 $hour"
            }
            timeStamp >= (dayBM - oneDay) -> {
                "前天 $hour"
            }
            Date(timeStamp).year < currentdate.year -> {
                SimpleDateFormat("yyyy-MM-dd").format(Date(timeStamp))!!
            }
            else -> SimpleDateFormat("MM-dd").format(Date(timeStamp))!!
        }
    }

    fun getDateToString(milSecond: Long, pattern: String): String {
        // Any failure, such as an invalid pattern, returns an empty string instead of throwing.
        return try {
            val date = Date(milSecond)//将传入的 long 类型的毫秒值变成一个时间实体
            SimpleDateFormat(pattern).format(date)//format() 指根据给定的格式获取对应的时间的字符串
        } catch (e: Exception) {
            ""
        }
    }

    /**
     *
     * yyyy.MM.dd
     * 将指定格式的时间转换成秒级时间戳字符串
     * 调用例子：getStringToDate("2016.10.01 10:01", "yyyy.MM.dd HH:mm")
     */
    fun getStringToDate(time: String, pattern: String): String {
        // Returns whole seconds since the epoch as text, dropping milliseconds. If parsing fails,
        // it prints the stack trace and returns an empty string.
        return try {
            val format: SimpleDateFormat = SimpleDateFormat(pattern)
            val date = format.parse(time)!!
            return (date.time / 1000).toString()

        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }




    /**
     * Holds a gap in years, months and days. toString joins only the non-zero parts with their
     * units, so a zero gap prints an empty string.
     */
    class DayCompare(var year: Int = 0, var month: Int = 0, var day: Int = 0) {
        override fun toString(): String {
            val buffer = StringBuffer()
            if (year != 0) buffer.append("$year" + "年")
            if (month != 0) buffer.append("$month" + "月")
            if (day != 0) buffer.append("$day" + "天")
            return buffer.toString()
        }
    }

    /**
     * 通过年 月 获取月的天数
     */
    fun getDaysByYearMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        // month is 1-based, so it is shifted to Calendar's 0-based field; callers should pass 1 to
        // 12.
        calendar.set(Calendar.MONTH, month - 1)
        // Day 1 is set first so the current day of the month cannot overflow a shorter target
        // month. roll then wraps within that month without changing it and lands on its last day,
        // so month 4 gives 30.
        calendar.set(Calendar.DATE, 1) //把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1) //日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE)
    }

    /**
     * 获取年月日
     *
     *
     * 获取两个日期之间的间隔, 负值按0处理
     *
     * @return 年月日间隔
     */
    fun dayComparePrecise(fromDate: Date = Date(System.currentTimeMillis()), toDate: Date = Date(System.currentTimeMillis())): DayCompare {
        // 开始时间
        val from = Calendar.getInstance()
        from.time = fromDate
        // 结束时间
        val to = Calendar.getInstance()
        to.time = toDate

        // 取年月日
        val fromYear = from.get(Calendar.YEAR)
        val fromMonth = from.get(Calendar.MONTH) + 1
        val fromDay = from.get(Calendar.DATE)
        val toYear = to.get(Calendar.YEAR)
        val toMonth = to.get(Calendar.MONTH) + 1
        val toDay = to.get(Calendar.DATE)

        // 以年以月计算
        var year = toYear - fromYear
        var month = toMonth - fromMonth
        var day = toDay - fromDay

        // Borrows a month when the day difference is negative. For example, fromMonth 3, fromDay
        // 20, toMonth 5 and toDay 5 give month 2 and day -15; this becomes month 1 and day 5 + 30
        // - 20 = 15, using month 4's length. Because month > 0, toMonth is at least 2, so toMonth
        // - 1 is always a valid month.
        if (day < 0 && month > 0) {
            month--
            day = toDay + getDaysByYearMonth(toYear, toMonth - 1) - fromDay
        }
        // Each field is clamped to zero separately, and the year is never reduced to cover a
        // negative month, so year 1 and month -2 give year 1, month 0.
        if (year < 0) {
            year = 0
        }
        if (month < 0) {
            month = 0
        }
        if (day < 0) {
            day = 0
        }
        return DayCompare(year, month, day)
    }


    /**
     * 获取年月日
     *
     *
     * 获取两个日期之间的间隔, 保留负值
     *
     * @return 年月日间隔
     */
    fun dayComparePrecise2(fromDate: Date = Date(System.currentTimeMillis()), toDate: Date = Date(System.currentTimeMillis())): DayCompare {
        // 开始时间
        val from = Calendar.getInstance()
        from.time = fromDate
        // 结束时间
        val to = Calendar.getInstance()
        to.time = toDate

        // 取年月日
        val fromYear = from.get(Calendar.YEAR)
        val fromMonth = from.get(Calendar.MONTH) + 1
        val fromDay = from.get(Calendar.DATE)
        val toYear = to.get(Calendar.YEAR)
        val toMonth = to.get(Calendar.MONTH) + 1
        val toDay = to.get(Calendar.DATE)

        // 以年以月计算
        var year = toYear - fromYear
        var month = toMonth - fromMonth
        var day = toDay - fromDay

        // Uses the same month borrowing as dayComparePrecise but returns negative parts as they
        // are, so a toDate earlier in the same month gives a negative day.
        if (day < 0 && month > 0) {
            month--
            day = toDay + getDaysByYearMonth(toYear, toMonth - 1) - fromDay
        }

        return DayCompare(year, month, day)
    }

    /**
     * 计算两个 yyyy-MM-dd 日期之间相差的年、月、日, 以逗号分隔
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun dayComparePrecise(fromDate: String, toDate: String): String {
        /**自动解析 默认按 XXXX-XX-XX 格式转换 */
        var period = Period.between(LocalDate.parse(fromDate), LocalDate.parse(toDate))
        // LocalDate.parse expects ISO yyyy-MM-dd and throws on other text, which is not caught
        // here. Period keeps negative parts when toDate is earlier, giving output such as
        // "-1,0,0". TargetApi only silences lint, so callers need API 26 or later.
        return StringBuffer().append("${period.years}").append(",").append("${period.months}").append(",").append("${period.days}").toString()
    }


    /**
     * 获取两个日期在年内序号的天数差
     */
    fun getCompareDays(fromDate: Date = Date(System.currentTimeMillis()), toDate: Date = Date(System.currentTimeMillis())): Int {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        var calendar = Calendar.getInstance();
        calendar.time = fromDate
        val firstDay = calendar.get(Calendar.DAY_OF_YEAR)
        calendar.time = toDate
        val lastDay = calendar.get(Calendar.DAY_OF_YEAR)
        // Only the day-of-year numbers are compared and the year is ignored, so going from day 360
        // to day 5 of the next year returns -355.
        return lastDay - firstDay;
    }

    /**
     * 返回时间段 HH:mm,精确到年
     */
    fun getStringForStartToEnd(startTime: Long, endTime: Long): String {
        val buffer = StringBuffer()
        try {
            val yearFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")
            val format = SimpleDateFormat("MM.dd HH:mm")
            val date = Date(startTime)
            val date1 = Date(endTime)
            buffer.append(yearFormat.format(date))
            buffer.append(" - ")
            // The start always includes the year, and the end drops it when both fall in the same
            // year. If formatting throws, whatever text was appended so far is returned.
            buffer.append(if (date.year == date1.year) (format).format(date1) else yearFormat.format(date1))
        } catch (e: Exception) {
        }
        return buffer.toString()
    }
}
