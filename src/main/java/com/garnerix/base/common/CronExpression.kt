/*
 * Checks whether a schedule expression falls within a period expression. Both are space-separated
 * "type weekday time" strings. matchesSchedule turns the period's weekday field into a map from
 * weekday text to time strings, and splits cross-day ranges into an evening piece and a
 * next-morning piece. It then tests the schedule's weekdays against that map, with each time test
 * going through matchTime.
 */
package com.garnerix.base.common

import com.garnerix.base.bean.CronExpressionTypeEnum
import com.garnerix.base.utils.DateUtils

/**
 * <p>
 * 工具类
 * </p>
 */
object CronExpression {
    /**
     * 判断是否匹配
     *
     * @param now      当前时间 HH:mm
     * @param timeZone 配置时间范围
     */
    fun matchTime(now: String?, timeZone: String?): Boolean {
        // A missing or empty range places no restriction, so any time matches.
        if (timeZone.isNullOrEmpty()) {
            return true
        }
        if ("*:*" == timeZone) {
            return true
        }
        // Without "~" this is a single time point compared as exact text, so "8:05" does not match
        // "08:05".
        if (!timeZone.contains("~")) {
            return now == timeZone
        }
        val s = timeZone.split("~")
        // If the current time cannot be parsed as HH:mm, the check passes rather than fails.
        val date = DateUtils.parseDate(now ?: "", "HH:mm")
            ?: return true
        val startTime = DateUtils.parseDate(s[0], "HH:mm")
        val endTime = DateUtils.parseDate(s[1], "HH:mm")
        // Both ends are inclusive: "08:00~09:00" matches "08:00" and "09:00" but not "09:01". An
        // end before the start, such as "22:00~06:00", matches nothing, which is why cross-day
        // periods are split before they reach here.
        return date >= startTime && date <= endTime
    }

    /**
     * 判断计划是否落在配置的周期内
     *
     * @param scheduleExp 当前计划表达式，以空格分隔：类型 星期 时间(HH:mm)
     * @param periodsExp  周期表达式，以空格分隔：类型(1 时间段，2 时间点，3 跨天时间段) 星期(*、逗号列表、~范围或单值) 时间
     * @return 是否匹配
     */
    fun matchesSchedule(scheduleExp: String, periodsExp: String): Boolean {
        val currentCronExpression = scheduleExp.split(" ")
        val periodsCronExpression = periodsExp.split(" ")
        // Type codes other than 1, 2 and 3 are treated as a time range; a non-numeric type throws
        // NumberFormatException.
        val cronExpressionType = when (periodsCronExpression[0].toInt()) {
            1 -> CronExpressionTypeEnum.TIME_RANGE
            2 -> CronExpressionTypeEnum.TIME_POINT
            3 -> CronExpressionTypeEnum.CROSS_TIME_RANGE
            else -> CronExpressionTypeEnum.TIME_RANGE
        }
        val tagName = periodsCronExpression[1]
        // Keys are weekday strings or "*"; each value holds the time strings that apply on that
        // day.
        val timePeriods: MutableMap<String, MutableList<String>> =
            HashMap(4)
        if (CronExpressionTypeEnum.CROSS_TIME_RANGE == cronExpressionType) {
            val weeks: MutableList<Int> = ArrayList()
            if ("*" == tagName) {
                var week = 1
                while (7 >= week) {
                    weeks.add(week++)
                }
            } else if (tagName.contains(",")) {
                val tagNameSplict = tagName.split(",")
                for (week in tagNameSplict) {
                    weeks.add(week.toInt())
                }
            } else if (tagName.contains("~")) {
                val tagNameSplict = tagName.split("~")
                var start = tagNameSplict[0].toInt()
                val end = tagNameSplict[1].toInt()
                while (start <= end) {
                    weeks.add(start++)
                }
            } else {
                weeks.add(tagName.toInt())
            }
            weeks.sortWith(Comparator { o1: Int, o2: Int -> o1.compareTo(o2) })
            val timeRange = periodsCronExpression[2].split("~").toTypedArray()
            for (beforeEndWeek in weeks) {
                var range = timePeriods[beforeEndWeek.toString()]
                if (range == null || range.isEmpty()) {
                    range = ArrayList()
                }
                // The evening piece runs from the start time to 23:59 on the listed day; existing
                // lists are reused, so a day can hold several pieces.
                range!!.add(timeRange[0] + "~23:59")
                timePeriods[beforeEndWeek.toString()] = range
                // Day 7 wraps to 1, so "3 7 22:00~06:00" yields "7" -> ["22:00~23:59"] and "1" ->
                // ["00:00~06:00"].
                val nextWeekDay = beforeEndWeek % 7 + 1
                var nextRange = timePeriods[nextWeekDay.toString()]
                if (nextRange == null || nextRange.isEmpty()) {
                    nextRange = ArrayList()
                }
                nextRange!!.add("00:00~" + timeRange[1])
                timePeriods[nextWeekDay.toString()] = nextRange
            }
        } else if (CronExpressionTypeEnum.TIME_RANGE == cronExpressionType || CronExpressionTypeEnum.TIME_POINT == cronExpressionType) {
            if ("*" == tagName) {
                val timeEntry: MutableList<String> = ArrayList()
                timeEntry.add(periodsCronExpression[2])
                // A "*" key marks the period as applying on every day, which the matching step
                // below checks.
                timePeriods["*"] = timeEntry
            } else if (tagName.contains(",")) {
                val split = tagName.split(",")
                for (sp in split) {
                    val timeEntry: MutableList<String> = ArrayList()
                    timeEntry.add(periodsCronExpression[2])
                    // Comma-listed days are keyed by their text as given, without conversion to
                    // numbers.
                    timePeriods[sp] = timeEntry
                }
            } else if (tagName.contains("~")) {
                val wsc = tagName.split("~")
                var start = wsc[0].toInt()
                val end = wsc[1].toInt()
                while (start <= end) {
                    val timeEntry: MutableList<String> = ArrayList()
                    timeEntry.add(periodsCronExpression[2])
                    // A range such as "2~4" becomes keys "2", "3" and "4", each with the same time
                    // string.
                    timePeriods[start++.toString()] = timeEntry
                }
            } else {
                val timeEntry: MutableList<String> = ArrayList()
                timeEntry.add(periodsCronExpression[2])
                timePeriods[tagName] = timeEntry
            }
        } else {
            throw RuntimeException(String.format("Invalid expression: %s", periodsExp))
        }
        val currentTagName = currentCronExpression[1]
        // When either side is "*", the weekday is ignored and the schedule time only needs to fit
        // some period on any day.
        if ("*" == currentTagName || timePeriods.containsKey("*")) {
            val period = timePeriods.values.any { times -> times.any { time -> matchTime(currentCronExpression[2], time) } }
            if (!period) {
                return false
            }
        } else if (currentTagName.contains(",")) {
            val currentTagNameSplict = currentTagName.split(",")
            if (currentTagNameSplict.isEmpty()) {
                return false
            }
            // Matches if any listed day has a period containing the schedule time; days absent
            // from the map do not count.
            val period = currentTagNameSplict.any { key -> timePeriods[key]?.any { time -> matchTime(currentCronExpression[2], time) } == true }
            if (!period) {
                return false
            }
        } else if (currentTagName.contains("~")) {
            val periodWeek: MutableList<Int> = ArrayList()
            val temp = currentTagName.split("~")
            var periodStartTimeHour = temp[0].toInt()
            val periodEndTimeHour = temp[1].toInt()
            // Expands the schedule's weekday range inclusively; a start after the end yields no
            // days and so no match.
            while (periodStartTimeHour <= periodEndTimeHour) {
                periodWeek.add(periodStartTimeHour++)
            }
            val period = periodWeek.any { key -> timePeriods[key.toString()]?.any { time -> matchTime(currentCronExpression[2], time) } == true }
            if (!period) {
                return false
            }
        } else {
            // A single weekday missing from the map means no period on that day, so the schedule
            // does not match.
            val timePeriod = timePeriods[currentCronExpression[1]] ?: return false
            val period = timePeriod.any { time -> matchTime(currentCronExpression[2], time) }
            if (!period) {
                return false
            }
        }
        return true
    }
}
