/*
 * Edits one scheduled motion-detection entry (start time, end time and a weekday repeat) for a
 * camera and sends it to the device. onPostSetup reads deviceId, ServiceKey and an optional Repeat
 * extra, and fills the screen from it or from a whole-day, every-day default. The time pickers
 * write startTimeMillis and endTimeMillis, and the repeat dialog writes repeatText. Both the back
 * press and the header's left view go through submitPlan, which checks these fields and then calls
 * setMotionDetect. That call turns repeatText into a 7-bit mask, sends a JSON "set" request, and
 * on success returns a summary to the caller and finishes.
 */
package com.garnerix.camera.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showCustomToast
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.item.MultiItemView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.camera.R
import com.garnerix.camera.bean.Repeat
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.garnerix.camera.ui.dialog.SleepRepeatDialog
import com.garnerix.camera.widget.TimerPickerDialog
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

class DetectionPlanActivity : BaseCameraActivity() {
    /**
     * Both times are "HH:mm" strings parsed without a date, so only the time of day counts. They
     * are compared for equality in submitPlan and the picker, and compared by size for the
     * next-day hint.
     */
    private var startTimeMillis = Long.MIN_VALUE
    private var endTimeMillis = Long.MIN_VALUE
    /**
     * Holds day labels in whatever form last set it: joined by "、" from SleepRepeatDialog, or
     * space-separated from onPostSetup. Later code strips both separators before comparing and
     * matches single days by substring.
     */
    private var repeatText: String? = null
    /**
     * Despite the names, these hold the hour-wheel and minute-wheel positions passed to
     * TimerPickerDialog.setDefaultTime.
     */
    private var selectedStartIndex = 0
    private var selectedEndIndex = 0

    /**
     * Compared only after "、" or spaces are removed, so any separator style maps to the short
     * labels.
     */
    private val fullWeekLabel = "周一周二周三周四周五周六周日"
    private val workdayLabel = "周一周二周三周四周五"
    internal var deviceId: String? = null
    internal var serviceKey: String? = null

    override fun getLayoutId(): Int = R.layout.activity_detection_plan

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<SingleItemView>(R.id.siv_start_time).content = "请选择"
        findViewById<SingleItemView>(R.id.siv_end_time).content = "请选择"
        // Leaving by the header goes through the same validation as the back press.
        findViewById<NPHeaderBar>(R.id.header_bar).leftView.setDebouncedClick {
            submitPlan()
        }
        findViewById<SingleItemView>(R.id.siv_start_time).setDebouncedClick {
            showTimeDialog(true, if (startTimeMillis == Long.MIN_VALUE) System.currentTimeMillis() else startTimeMillis)
        }
        findViewById<SingleItemView>(R.id.siv_end_time).setDebouncedClick {
            // The end picker builds its hour list from the start item's text, so a start time must
            // exist first.
            if (startTimeMillis == Long.MIN_VALUE) {
                showCustomToast("请先设置开始时间", null)
            } else {
                showTimeDialog(false, if (endTimeMillis == Long.MIN_VALUE) System.currentTimeMillis() else endTimeMillis)
            }
        }
        findViewById<MultiItemView>(R.id.miv_repeat).setDebouncedClick {
            SleepRepeatDialog(this@DetectionPlanActivity, repeatText.orEmpty()).apply {
                title = "重复周期"
                repeatListener = object : SleepRepeatDialog.OnRepeatListener {
                    override fun onRepeat(result: String) {
                        repeatText = result
                        // Example: the dialog returns the five weekday labels joined by "、".
                        // Stripping the separators gives workdayLabel, so the item shows the
                        // workday label, while repeatText keeps the raw joined form.
                        this@DetectionPlanActivity.findViewById<MultiItemView>(R.id.miv_repeat).content = when (result.replace("、", "")) {
                            fullWeekLabel -> "每天"
                            workdayLabel -> "工作日"
                            else -> result.replace("、", " ")
                        }
                    }
                }
            }.show()
        }
    }

    override fun onPostSetup() {
        deviceId = intent.getStringExtra("deviceId")
        serviceKey = intent.getStringExtra("ServiceKey")
        val repeat = intent.getParcelableExtra<Repeat>("data")
        if (repeat == null) {
            // With no saved plan the default is 00:00 to 23:59 on every day, which setMotionDetect
            // later reports with the whole-day suffix. The repeat item shows the full
            // space-separated list rather than the every-day label.
            findViewById<SingleItemView>(R.id.siv_start_time).content = String.format("00:00")
            findViewById<SingleItemView>(R.id.siv_end_time).content = String.format("23:59")
            // Long.MIN_VALUE means "unset" throughout (0L is 00:00 in a UTC zone). The defaults are
            // parsed the same way as a saved plan, so they format back as 00:00 and 23:59 in the
            // default zone.
            startTimeMillis = TimeUtils.string2Millis("00:00", TimeUtils.getSafeDateFormat("HH:mm"))
            endTimeMillis = TimeUtils.string2Millis("23:59", TimeUtils.getSafeDateFormat("HH:mm"))
            repeatText = "周一 周二 周三 周四 周五 周六 周日"
            findViewById<MultiItemView>(R.id.miv_repeat).content = repeatText.toString()
        }
        repeat?.let {
            startTimeMillis = TimeUtils.string2Millis(it.startTime, TimeUtils.getSafeDateFormat("HH:mm"))
            endTimeMillis = TimeUtils.string2Millis(it.endTime, TimeUtils.getSafeDateFormat("HH:mm"))
            findViewById<SingleItemView>(R.id.siv_start_time).content = it.startTime
            findViewById<SingleItemView>(R.id.siv_end_time).content = it.endTime
            val sb = StringBuilder()
            // The bits are padded to seven and reversed, so index 0 is the lowest bit (Sunday)
            // and index 6 the highest (Saturday).
            repeatText = Integer.toBinaryString(it.repeat).padStart(7, '0').reversed()
            repeatText?.let { str ->
                val trimmed = str.trim()
                // Sunday is held back and appended last, so the labels run Monday to Sunday in the
                // same order as fullWeekLabel.
                var weekLabel = ""
                for (i in trimmed.indices) {
                    if (trimmed[i] == '1') {
                        when (i) {
                            0 -> weekLabel = " 周日"
                            1 -> sb.append("周一")
                            2 -> sb.append(" 周二")
                            3 -> sb.append(" 周三")
                            4 -> sb.append(" 周四")
                            5 -> sb.append(" 周五")
                            6 -> sb.append(" 周六")
                        }
                    }
                }
                sb.append(weekLabel)
            }
            // Labels after Monday carry a leading space, so trim removes it when Monday is unset.
            // A mask of 0 leaves repeatText empty, and submitPlan then shows the unset warning.
            repeatText = sb.toString().trim()
            val repeatContent = sb.toString().replace(" ", "")
            findViewById<MultiItemView>(R.id.miv_repeat).content = when (repeatContent) {
                fullWeekLabel -> "每天"
                workdayLabel -> "工作日"
                else -> repeatText.toString()
            }
        }
    }

    /**
     * Two-digit labels keep the wheel entries equal to the substrings of an "HH:mm" string, which
     * the index lookups depend on.
     */
    private fun formatTwoDigits(number: Int): String {
        return if (number < 10) "0$number" else number.toString()
    }

    private fun submitPlan() {
        // Checks run in this order, and a request is sent only if all pass. With a null deviceId
        // nothing happens and the screen stays open.
        when {
            // Long.MIN_VALUE for either time counts as "not chosen".
            startTimeMillis == Long.MIN_VALUE -> showUnsetWarning()
            endTimeMillis == Long.MIN_VALUE -> showUnsetWarning()
            startTimeMillis == endTimeMillis -> showCustomToast("开始时间和结束时间不能一样", null)
            repeatText.isNullOrEmpty() -> showUnsetWarning()
            else -> deviceId?.let { setMotionDetect(serviceKey, it) }
        }
    }

    private fun showUnsetWarning() {
        CommonDialog(this).apply {
            setMessage("移动侦测计划尚未设置完成，离开将关闭移动侦测计划")
            setCancelClickListener { dismiss() }
            // Confirming leaves without setResult, so the caller gets no RESULT_OK. Cancelling
            // keeps the user on the screen.
            setConfirmClickListener { dismiss(); finish() }
            show()
        }
    }

    internal fun setMotionDetect(serviceKey: String?, deviceId: String?) {
        lifecycleScope.launch(Dispatchers.Main) {
            // Offline, the coroutine is cancelled before showLoading, so the finally block below
            // never runs for this path.
            if (!NetworkUtils.isConnected()) {
                networkAvailable = false
                showToast("操作失败，请重试")
                cancel()
                return@launch
            } else {
                showLoading()
            }

            try {
                // Bits run from Saturday down to Sunday
                val repeatCode = when (repeatText) {
                    "工作日" -> "0111110"
                    "每天" -> "1111111"
                    "周末" -> "1000001"
                    else -> StringBuilder().apply {
                        // Worked example: "周一 周日" gives "0000011", which parses to 3. This is the
                        // same mask onPostSetup decodes back to those two days.
                        repeatText?.let {
                            append(if (it.contains("周六")) "1" else "0")
                            append(if (it.contains("周五")) "1" else "0")
                            append(if (it.contains("周四")) "1" else "0")
                            append(if (it.contains("周三")) "1" else "0")
                            append(if (it.contains("周二")) "1" else "0")
                            append(if (it.contains("周一")) "1" else "0")
                            append(if (it.contains("周日")) "1" else "0")
                        }
                    }.toString()
                }

                // The code is empty only when repeatText is null in the builder branch. The screen
                // then closes without a request, and finally still dismisses the loading view.
                if (TextUtils.isEmpty(repeatCode)) {
                    finish()
                    return@launch
                }

                // Base-2 parse, for example "0111110" becomes 62.
                val repeatValue = repeatCode.toInt(2)
                // Formatting back with the same "HH:mm" pattern used for parsing restores the
                // chosen time of day.
                val startTime = TimeUtils.getSafeDateFormat("HH:mm").format(Date(startTimeMillis))
                val endTime = TimeUtils.getSafeDateFormat("HH:mm").format(Date(endTimeMillis))
                // The request carries a single schedule entry with status 1 at index 0.
                val valueList = JSONArray().apply {
                    put(JSONObject().apply {
                        put("repeat", repeatValue)
                        put("startTime", startTime)
                        put("endTime", endTime)
                        put("status", 1)
                        put("index", 0)
                    })
                }
                val ipcParallelJson = JSONObject().apply {
                    put("method", "set")
                    put("keyword", "scheduled_motion_detect")
                    put("cam_id", 0)
                    put("value", JSONObject().apply {
                        put("value_list", valueList)
                    })
                }.toString()

                val response = Http.setIpcParam(serviceKey, deviceId, ipcParallelJson)
                // Only the literal "1" counts as success. Any other reply shows a failure toast
                // and closes without a result.
                if (response == "1") {
                    val resultIntent = Intent().apply {
                        // Normalises the label for the summary. Example: "周一、周三" matches neither
                        // constant and becomes "周一 周三".
                        repeatText = when (repeatText?.replace(" ", "")?.replace("、", "")) {
                            fullWeekLabel -> "每天"
                            workdayLabel -> "工作日"
                            else -> repeatText?.replace("、", " ")
                        }
                        // Example: workdays from 08:00 to 18:00 give "工作日（08:00-18:00）". The pair
                        // 00:00 and 23:59 gets the whole-day suffix instead.
                        if (startTime == "00:00" && endTime == "23:59") {
                            putExtra("data", "$repeatText（全天）")
                        } else {
                            putExtra("data", "$repeatText（$startTime-$endTime）")
                        }
                        // The summary string goes under "data", and the Repeat object goes under
                        // the class's simple name.
                        putExtra(Repeat::class.simpleName, Repeat(repeatValue, startTime, endTime, 1, 0))
                    }
                    setResult(RESULT_OK, resultIntent)
                    finish()
                } else {
                    showToast("设置移动侦测计划失败")
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Cancellation exceptions are recognised only by their message text. A null
                // message is no cancellation, so the toast is shown.
                if (e.message?.contains("StandaloneCoroutine was cancelled") != true &&
                    e.message?.contains("DeferredCoroutine was cancelled") != true) {
                    showToast("请求失败，请稍后重试")
                }
            } finally {
                // Runs after success, failure and caught exceptions alike, so the loading view is
                // dismissed on every path that reached showLoading.
                dismissLoading()
                cancel()
            }
        }
    }

    /**
     * super is not called, so the screen closes only through the finish calls reached from
     * submitPlan or its warning dialog.
     */
    override fun onBackPressed() {
        submitPlan()
    }

    /**
     * For the end picker, the hour list starts at the start hour and wraps past midnight. The
     * minute lists leave out the start minute, so the end can't match the start. Worked example
     * with start "08:30": the hours are 08..23 and then 00..08. The first 08 allows minutes 31..59
     * and the last 08 allows 00..29.
     */
    private fun showTimeDialog(isStartTime: Boolean, currentTimeMillis: Long) {
        val hourData: MutableList<String> = ArrayList()
        val minuteData: MutableList<String> = ArrayList()
        val timeString = TimeUtils.millis2String(currentTimeMillis, "HH:mm")
        val timeArray = findViewById<SingleItemView>(R.id.siv_start_time).content.split(":")

        // For the end time, hours before the start hour are moved to the end of the list
        var skippedHours = 0
        for (hour in 0..23) {
            val hourStr = formatTwoDigits(hour)
            if (isStartTime) {
                hourData.add(hourStr)
            } else if (hour >= timeArray[0].toInt()) {
                hourData.add(hourStr)
            } else {
                // After the loop this equals the start hour, which is the number of hours removed
                // from the front.
                skippedHours = hour + 1
            }
            if (hourStr == timeString.take(2)) {
                // skippedHours counts the hours removed from the front, so this is the hour's
                // position in the rotated list. Moved hours follow the 24 - start hours in front.
                selectedStartIndex = if (isStartTime || hour >= timeArray[0].toInt()) hour - skippedHours else 24 - timeArray[0].toInt() + hour
            }
        }
        if (!isStartTime) {
            // When the start minute is 00, the start hour can't close the wrapped list. Example:
            // start 08:00 appends only 00..07, giving 24 entries.
            if (timeArray[1] == "00") {
                val hour = timeArray[0].toInt()
                if (hour > 0) {
                    for (i in 0 until hour) {
                        hourData.add(formatTwoDigits(i))
                    }
                }
            } else {
                val hour = timeArray[0].toInt()
                if (hour >= 0) {
                    for (i in 0..hour) {
                        hourData.add(formatTwoDigits(i))
                    }
                }
            }
        }
        for (i in 0..59) {
            val minuteStr = formatTwoDigits(i)
            minuteData.add(minuteStr)
            // Until the minute options are built, this keeps the position in the full 0..59 list.
            if (minuteStr == timeString.substring(3)) {
                selectedEndIndex = i
            }
        }

        var preIndex = 0
        var minuteOptions: MutableList<String> = ArrayList()
        if (isStartTime) {
            minuteOptions.addAll(minuteData)
        } else if (timeArray.size == 2) {
            val endTimeArray = findViewById<SingleItemView>(R.id.siv_end_time).content.split(":")
            if (endTimeArray.size == 2) {
                // When the current end hour equals the start hour, only minutes after the start
                // minute are offered. Example: start 08:30 and end 08:45 give 31..59, and 45 then
                // sits at index 14.
                if (timeArray[0] == endTimeArray[0]) {
                    val startMinute = timeArray[1].toInt()
                    val index = minuteData.indexOf(formatTwoDigits(startMinute))
                    minuteOptions.addAll(minuteData.subList(index + 1, minuteData.size))
                } else {
                    minuteOptions.addAll(minuteData)
                }
            }
        }
        // A minute missing from the narrowed list keeps the full-list index found above.
        val selectedMinuteIndex = minuteOptions.indexOf(timeString.substring(3))
        if (selectedMinuteIndex >= 0) {
            selectedEndIndex = selectedMinuteIndex
        }

        val timerDialog = TimerPickerDialog(this, if (isStartTime) "开始时间" else "结束时间", hourData, minuteOptions,
            { isHourSelected, hourIndex, minuteIndex, dialog ->
                if (!isStartTime) {
                    if (isHourSelected && timeArray.size == 2) {
                        // This is the start minute plus one, for example 31 for a start at 08:30.
                        val startMinuteIndex = minuteData.indexOf(formatTwoDigits(timeArray[1].toInt())) + 1
                        when (hourIndex) {
                            0 -> {
                                // Index 0 is the start hour on the same day, so only later minutes
                                // are allowed.
                                minuteOptions = minuteData.subList(startMinuteIndex, minuteData.size)
                                dialog.setMinuteData(minuteOptions)
                                preIndex = hourIndex
                            }
                            hourData.size - 1 -> {
                                if (timeArray[1] == "00") {
                                    if (preIndex == 0) {
                                        dialog.setMinuteData(minuteOptions)
                                    }
                                    preIndex = hourIndex
                                } else {
                                    preIndex = 0
                                    // The last entry is the start hour on the next day, so only
                                    // earlier minutes are allowed. For a start at 08:30 that is
                                    // 00..29.
                                    minuteOptions = minuteData.subList(0, startMinuteIndex - 1)
                                    dialog.setMinuteData(minuteOptions)
                                }
                            }
                            else -> {
                                // On any other hour, the full minute list is restored if an edge
                                // hour had narrowed it.
                                if (minuteOptions.size != minuteData.size) {
                                    minuteOptions = minuteData
                                    dialog.setMinuteData(minuteData)
                                }
                                if (preIndex == 0) {
                                    dialog.setMinuteData(minuteOptions)
                                }
                                preIndex = hourIndex
                            }
                        }
                    }
                    // The minute list may just have been swapped for a shorter one, so the wheel
                    // indexes are clamped before lookup.
                    val adjustedHourIndex = if (hourIndex >= hourData.size) hourData.size - 1 else hourIndex
                    val adjustedMinuteIndex = if (minuteIndex >= minuteOptions.size) minuteOptions.size - 1 else minuteIndex
                    val finalMinuteIndex = if (adjustedMinuteIndex < 0) 0 else adjustedMinuteIndex
                    val selectedHour = hourData[adjustedHourIndex]
                    val selectedMinute = if (minuteOptions.isNotEmpty()) minuteOptions[finalMinuteIndex] else "00"
                    val selectedTime = "$selectedHour:$selectedMinute"
                    val selectedTimeMillis = TimeUtils.string2Millis(selectedTime, TimeUtils.getSafeDateFormat("HH:mm"))
                    // An end time earlier in the day than the start is taken as the next day. For
                    // example, 22:00 to 06:00 shows the next-day label.
                    val isNextDay = startTimeMillis > selectedTimeMillis
                    val nextDayTextView = dialog.findViewById<TextView>(R.id.tvNextDay)
                    nextDayTextView.setVisible(isNextDay)
                }
                selectedStartIndex = hourIndex
                selectedEndIndex = minuteIndex
            }) { hourIndex, minuteIndex, dialog ->
            val selectedHour = if (hourData.getOrNull(hourIndex) != null) hourData[hourIndex] else "00"
            val selectedMinute = if (minuteOptions.getOrNull(minuteIndex) != null) minuteOptions[minuteIndex] else "00"
            val selectedTime = selectedHour + ":" + selectedMinute
            val selectedTimeMillis = TimeUtils.string2Millis(selectedTime, TimeUtils.getSafeDateFormat("HH:mm"))
            if (isStartTime) {
                // A rejected choice returns before dismiss, so the dialog stays open for another
                // pick.
                if (selectedTimeMillis == endTimeMillis) {
                    showCustomToast("开始时间和结束时间不能一样", null)
                    return@TimerPickerDialog
                } else {
                    startTimeMillis = selectedTimeMillis
                    findViewById<SingleItemView>(R.id.siv_start_time).content = selectedTime
                    if (endTimeMillis != Long.MIN_VALUE) {
                        // The end item is rewritten from endTimeMillis after a new start is
                        // accepted.
                        findViewById<SingleItemView>(R.id.siv_end_time).content = TimeUtils.millis2String(endTimeMillis, "HH:mm")
                    }
                }
            } else {
                if (startTimeMillis == selectedTimeMillis) {
                    showCustomToast("开始时间和结束时间不能一样", null)
                    return@TimerPickerDialog
                } else {
                    endTimeMillis = selectedTimeMillis
                    findViewById<SingleItemView>(R.id.siv_end_time).content = selectedTime
                }
            }
            dialog.dismiss()
            selectedStartIndex = hourIndex
            selectedEndIndex = minuteIndex
        }
        timerDialog.show()
        // A negative hour position is raised to 0 before the wheels are positioned, and this
        // happens after the dialog is shown.
        if (selectedStartIndex < 0) {
            selectedStartIndex = 0
        }
        timerDialog.setDefaultTime(selectedStartIndex, selectedEndIndex)
    }
}
