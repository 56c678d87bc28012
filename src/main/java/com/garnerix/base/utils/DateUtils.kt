/*
 * Parses date strings in the Asia/Shanghai zone, building a new SimpleDateFormat on each call so
 * no formatter is shared between threads.
 */
package com.garnerix.base.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object DateUtils {
    private var TIMEZONE: String = "Asia/Shanghai" //默认中国时区
    /**
     * 按给定格式解析日期字符串，解析失败返回 null
     */
    @JvmOverloads
    fun parseDate(strDate: String, pattern: String = "yyyy-MM-dd"): Date? {
        val sdf = SimpleDateFormat(pattern)
        sdf.timeZone = TimeZone.getTimeZone(TIMEZONE)
        return try {
            sdf.parse(strDate)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }

 }
