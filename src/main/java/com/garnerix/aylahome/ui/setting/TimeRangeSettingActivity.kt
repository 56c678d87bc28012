/*
 * Edits the time window and weekly repeat days of a device's alarm push setting, then hands the
 * edited setting back to the caller. initView reads the incoming config and parses its first
 * push-time group into the repeat, all-day, start and end views. It also wires the pickers that
 * change those views. The start and end views hold the chosen times as zero-padded "HH:MM" text,
 * while weekdays holds the chosen days. The header's right button validates both and returns a new
 * AlarmPushConfigBean as the activity result.
 */
package com.garnerix.aylahome.ui.setting

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.garnerix.aylahome.R
import com.garnerix.base.bean.AlarmPushConfigBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.dialog.TimePickerDialog
import com.garnerix.base.widgets.component.item.MultiItemView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.base.widgets.dialog.RepeatCycleDialog

class TimeRangeSettingActivity : BaseActivity() {
    var deviceId: String = ""
    var alarmConfig: AlarmPushConfigBean? = null
    /**
     * Selected days, 1 to 7, starting with all seven; the loaded config, the repeat dialog and the
     * save handler all read or replace this same list.
     */
    val weekdays = arrayListOf(1, 2, 3, 4, 5, 6, 7)

    override fun getLayoutId(): Int {
        return R.layout.activity_time_range_setting
    }

    override fun initView(savedInstanceState: Bundle?) {
        deviceId = intent.getStringExtra("deviceId") ?: ""
        // A missing or non-AlarmPushConfigBean extra leaves alarmConfig null, which falls through
        // to the all-day defaults below.
        alarmConfig = intent.getParcelableExtra<Parcelable>("data") as? AlarmPushConfigBean
        alarmConfig?.let {
            try {
                val times = it.pushTime.firstOrNull()
                if (!times.isNullOrEmpty()) {
                    // An entry such as "1 1,2,3 08:00~18:00" splits on spaces, so values[1] is the
                    // day field "1,2,3".
                    val values = times.first().trim().split(" ")
                    val dayOfWeek = values[1]
                    if (dayOfWeek == "*") {
                        weekdays.clear()
                        weekdays.addAll(listOf(1, 2, 3, 4, 5, 6, 7))
                        findViewById<MultiItemView>(R.id.item_repeat_time).setContent("每一天")
                    } else {
                        val days = dayOfWeek.split(",")
                        // A non-numeric day throws here; the catch below prints it and leaves the
                        // remaining views unfilled.
                        val daysList = days.map { day -> day.toInt() }
                        val daysStr = describeRepeatDays(daysList)
                        findViewById<MultiItemView>(R.id.item_repeat_time).setContent(daysStr)
                        weekdays.clear()
                        weekdays.addAll(daysList)
                    }
                    // An entry whose time part is "*:*" marks the all-day switch, so no start or
                    // end time is shown.
                    if (times.any { time -> time.contains("*:*") }) {
                        findViewById<SingleItemView>(R.id.item_all_day).rightImageView.isSelected = true
                    } else if (times.size > 1) {
                        // Two entries mean a range split at midnight: the start comes from the
                        // first entry's "22:00~23:59" and the end from the second's "00:00~06:00".
                        val start = times.first()
                        val end = times.last()

                        // The time part is the last 11 characters, so length-11 to length-6 picks
                        // the first "HH:MM", for example "08:00" from "08:00~18:00".
                        findViewById<SingleItemView>(R.id.item_start_time).setContent(
                            start.substring(start.length - 11, start.length - 6)
                        )
                        findViewById<SingleItemView>(R.id.item_end_time).setContent(
                            end.substring(end.length - 5, end.length)
                        )
                    } else {
                        val time = times.first()
                        findViewById<SingleItemView>(R.id.item_start_time).setContent(
                            time.substring(time.length - 11, time.length - 6)
                        )
                        findViewById<SingleItemView>(R.id.item_end_time).setContent(
                            time.substring(time.length - 5, time.length)
                        )
                    }
                } else {
                    // An empty push-time group is shown as all day, every day, the same as having
                    // no config at all.
                    findViewById<SingleItemView>(R.id.item_all_day).rightImageView.isSelected = true
                    findViewById<MultiItemView>(R.id.item_repeat_time).setContent("每一天")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (alarmConfig == null) {
            findViewById<SingleItemView>(R.id.item_all_day).rightImageView.isSelected = true
            findViewById<MultiItemView>(R.id.item_repeat_time).setContent("每一天")
        }

        // Runs after loading so a loaded end time that is not after the start gets the +1 title.
        updateEndTimeTitle()

        findViewById<SingleItemView>(R.id.item_all_day).rightImageView.setOnClickListener {
            it.isSelected = !it.isSelected
        }

        findViewById<MultiItemView>(R.id.item_repeat_time).setDebouncedClick {
            // The dialog gets a copy of the current days; its callback replaces the list and
            // relabels the item.
            RepeatCycleDialog(this, weekdays.toIntArray()) { selectedDays ->
                weekdays.clear()
                weekdays.addAll(selectedDays.toList())
                val daysStr = describeRepeatDays(weekdays)
                findViewById<MultiItemView>(R.id.item_repeat_time).setContent(daysStr)
            }.show()
        }
        findViewById<SingleItemView>(R.id.item_start_time).setDebouncedClick {
            if (findViewById<SingleItemView>(R.id.item_all_day).rightImageView.isSelected) {
                showToast("已选择生效时间为全天")
            } else {
                // An empty start view parses to 0 and 0, so the picker opens at 00:00.
                val (hour, minute) = parseTime(findViewById<SingleItemView>(R.id.item_start_time).getContent().toString())
                val timePickerDialog = TimePickerDialog(this, hour, minute)
                timePickerDialog.setOnTimeSelectedListener { h, m, _ ->
                    findViewById<SingleItemView>(R.id.item_start_time).setContent(formatTime(h, m))
                    updateEndTimeTitle()
                }
                timePickerDialog.show()
            }
        }
        // The end time can only be picked once a start time exists and all day is off.
        findViewById<SingleItemView>(R.id.item_end_time).setDebouncedClick {
            if (findViewById<SingleItemView>(R.id.item_all_day).rightImageView.isSelected) {
                showToast("已选择生效时间为全天")
            } else if (findViewById<SingleItemView>(R.id.item_start_time).getContent().isEmpty()) {
                showToast("请选择开始时间")
            } else {
                val (hour, minute) = parseTime(findViewById<SingleItemView>(R.id.item_end_time).getContent().toString())
                val timePickerDialog = TimePickerDialog(this, hour, minute)
                timePickerDialog.setOnTimeSelectedListener { h, m, _ ->
                    findViewById<SingleItemView>(R.id.item_end_time).setContent(formatTime(h, m))
                    updateEndTimeTitle()
                }
                timePickerDialog.show()
            }
        }

        // Start and end are required only when all day is off; the repeat label must be non-empty
        // in every case.
        findViewById<NPHeaderBar>(R.id.header_bar).getRightView().setDebouncedClick {
            if (!findViewById<SingleItemView>(R.id.item_all_day).rightImageView.isSelected) {
                if (findViewById<SingleItemView>(R.id.item_start_time).getContent().isEmpty()) {
                    showToast("请选择开始时间")
                    return@setDebouncedClick
                } else if (findViewById<SingleItemView>(R.id.item_end_time).getContent().isEmpty()) {
                    showToast("请选择结束时间")
                    return@setDebouncedClick
                }
            }
            if (findViewById<MultiItemView>(R.id.item_repeat_time).getContent().isEmpty()) {
                showToast("请选择一周重复时间")
            } else {
                val start = findViewById<SingleItemView>(R.id.item_start_time).getContent().toString()
                val end = findViewById<SingleItemView>(R.id.item_end_time).getContent().toString()

                val mode = DEFAULT_MODE
                val times = ArrayList<String>()
                if (findViewById<SingleItemView>(R.id.item_all_day).rightImageView.isSelected) {
                    val week = formatWeekdays(weekdays)
                    times.add("1 $week *:*")
                } else if (end <= start) {
                    // The range passes midnight: the second part runs on the following days
                    val addTime = weekdays.map { it + 1 }.toMutableList()
                    // Shifts each day forward by one, wrapping Sunday to Monday: weekdays [5,6,7]
                    // become [6,7,8], then 8 is dropped and 1 is put first, giving "1,6,7".
                    val maxDay = addTime.count { it > 7 }
                    if (maxDay > 0) {
                        addTime.removeAll { it > 7 }
                        addTime.add(0, 1)
                    }
                    val week1 = formatWeekdays(weekdays)
                    val week2 = formatWeekdays(addTime)
                    // The first part runs from the start to 23:59 on the chosen days, and the
                    // second part runs from 00:00 to the end on the shifted days.
                    times.add("1 $week1 $start~23:59")
                        .let { times.add("1 $week2 00:00~$end") }
                } else {
                    val week = formatWeekdays(weekdays)
                    times.add("1 $week $start~$end")
                }

                // The push-time switch, interval and type carry over from the incoming config;
                // when there is none, the switch becomes 1 and the type becomes [1, 2].
                val alarm = AlarmPushConfigBean(
                    deviceId,
                    AppData.currentHomeId,
                    1,
                    alarmConfig?.pushTimeSwitch ?: 1,
                    arrayListOf(times),
                    alarmConfig?.pushInterval,
                    alarmConfig?.pushType ?: listOf(1, 2)
                )
                // The result uses the same "data" key that initView reads.
                setResult(RESULT_OK, Intent().apply {
                    putExtra("data", alarm)
                })
                finish()
            }
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

    private fun parseTime(value: String): Pair<Int, Int> {
        val parts = value.split(":")
        // Parts that are missing or not numbers become 0, so "" gives 0 to 0 and "07:30" gives 7
        // to 30.
        return (parts.firstOrNull()?.toIntOrNull() ?: 0) to (parts.lastOrNull()?.toIntOrNull() ?: 0)
    }

    private fun formatTime(hour: Int, minute: Int): String {
        // Values below 10 get a leading zero, so 7 and 5 give "07:05". This keeps the plain string
        // comparisons of start and end times in chronological order.
        val safeHour = if (hour < 10) "0$hour" else hour
        val safeMinute = if (minute < 10) "0$minute" else minute
        return "$safeHour:$safeMinute"
    }

    fun updateEndTimeTitle() {
        val start = findViewById<SingleItemView>(R.id.item_start_time).getContent().toString()
        val end = findViewById<SingleItemView>(R.id.item_end_time).getContent().toString()
        // With zero-padded "HH:MM", string order matches time order, so start "22:00" and end
        // "06:00" get the +1 title. A range of 00:00 to 00:00 is left without it.
        if (end.isNotEmpty() && end <= start && !(start == end && start == "00:00")) {
            findViewById<SingleItemView>(R.id.item_end_time).setTitle("结束(+1)")
        } else {
            findViewById<SingleItemView>(R.id.item_end_time).setTitle("结束")
        }
    }

    fun formatWeekdays(selected: List<Int>): String {
        // Seven or more days collapse to "*", the same form the load step treats as every day;
        // fewer days join as "1,3,5".
        return if (selected.size >= 7) {
            "*"
        } else {
            selected.joinToString(",") { it.toString() }
        }
    }

    fun describeRepeatDays(days: List<Int>): String {
        return when {
            // The two named sets are matched only at exact size, so [1,2,3,4,5,6] falls through to
            // the day-by-day names. Numbers outside 1 to 7 add an empty name.
            days.size == 5 && days.containsAll(listOf(1, 2, 3, 4, 5)) -> "工作日"
            days.size == 2 && days.containsAll(listOf(6, 7)) -> "周末"
            else -> {
                days.joinToString(" ") { day ->
                    when (day) {
                        1 -> "周一"
                        2 -> "周二"
                        3 -> "周三"
                        4 -> "周四"
                        5 -> "周五"
                        6 -> "周六"
                        7 -> "周日"
                        else -> ""
                    }
                }
            }
        }
    }
}
