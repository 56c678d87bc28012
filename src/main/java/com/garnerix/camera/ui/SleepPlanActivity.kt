/*
 * Edits one device's scheduled sleep plan: a start time, an end time, a set of weekdays and an
 * on/off switch. onPostSetup fills the screen and the fields startTimeMillis, endTimeMillis and
 * repeatDesc from the Repeat passed in the intent, and the time pickers and the repeat dialog
 * update those same fields as the user edits. setSleepPlan reads them, encodes the weekdays as a
 * seven-bit mask, sends a "set" request for scheduled_dormancy_plan and, when the reply is "1",
 * returns a summary string and a new Repeat as the activity result and finishes. Requests are sent
 * from the back button, the switch and the unsaved-plan dialog.
 */
package com.garnerix.camera.ui

import android.app.Activity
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
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.base.widgets.component.item.SwitchItemView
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

/**
 * 设置 sleep plan
 */
class SleepPlanActivity : BaseCameraActivity() {

    /**
     * Both ids are read from the intent in onPostSetup. While deviceId is null, every path that
     * would send the plan does nothing.
     */
    internal var deviceId : String?= null
    internal var serviceKey : String? = null
    /**
     * Times are stored as the millis that "HH:mm" parses to, so only the hour and minute matter. A
     * value of 0 is treated throughout as "not set yet".
     */
    private var startTimeMillis = 0L
    private var endTimeMillis = 0L
    /**
     * Weekday names joined with "、" when read from the intent, or whatever string the repeat
     * dialog returns. Null or empty means no days are chosen.
     */
    private var repeatDesc : String ?= null
    /**
     * Picker positions shared between showTimePickerDialog, which computes the initial selection,
     * and the picker callbacks, which overwrite it.
     */
    private var selectedHourIndex = 0
    private var selectedMinuteIndex = 0
    /**
     * The full week and Monday to Friday, with no separators. Descriptions are compared against
     * these after "、" is stripped so they can be shown as 每天 or 工作日.
     */
    private val allDaysText = "周一周二周三周四周五周六周日"
    private val weekdaysText = "周一周二周三周四周五"

    override fun onPostSetup() {
        deviceId = intent.getStringExtra("deviceId")
        serviceKey = intent.getStringExtra("ServiceKey")
        val repeat = intent.getParcelableExtra<Repeat>("data")
        if (repeat != null){
            // A status of 1 turns the switch on; any other value leaves it off.
            findViewById<SwitchItemView>(R.id.siv_plan).setCheckedImmediatelyNoEvent(repeat.status == 1)
            val startTime = repeat.startTime
            // The pattern has no date part, so the same clock time always parses to the same
            // millis, which lets the start and end times be compared directly.
            startTimeMillis = TimeUtils.string2Millis(startTime, TimeUtils.getSafeDateFormat("HH:mm"))
            val endTime = repeat.endTime
            endTimeMillis = TimeUtils.string2Millis(endTime, TimeUtils.getSafeDateFormat("HH:mm"))
            findViewById<SingleItemView>(R.id.siv_start_time).setContent(startTime)
            findViewById<SingleItemView>(R.id.siv_end_time).setContent(endTime)
            val builder = StringBuilder()
            // Character i of the binary string, padded to seven digits and reversed so it starts
            // at the least significant bit, is mapped to weekday i, where 0 is 周一.
            val repeatBinary = Integer.toBinaryString(repeat.repeat).trim().padStart(7, '0').reversed().toCharArray()
            // Example: a mask of 65 becomes "1000001" and reads the same reversed, so positions 0
            // and 6 give "周一、周日". A mask of 31 pads to "0011111", reverses to "1111100" and gives
            // 周一 to 周五. Bits above the seventh fall outside the when and are ignored.
            for (i in repeatBinary.indices){
                if (repeatBinary[i] == '1'){
                    when(i){
                        0 -> builder.append("周一").append("、")
                        1 -> builder.append("周二").append("、")
                        2 -> builder.append("周三").append("、")
                        3 -> builder.append("周四").append("、")
                        4 -> builder.append("周五").append("、")
                        5 -> builder.append("周六").append("、")
                        // 周日 is always the last name, so it gets no trailing separator.
                        6 -> builder.append("周日")
                    }
                }
            }
            // Removes the separator left after the last day whenever Sunday is not set. A mask of
            // 0 leaves repeatDesc empty.
            repeatDesc = builder.removeSuffix("、").toString()
            val replaceRepeatDesc = builder.toString().replace("、","")
            findViewById<SingleItemView>(R.id.siv_repeat).setContent(if (replaceRepeatDesc == allDaysText) "每天" else if (replaceRepeatDesc == weekdaysText) "工作日" else repeatDesc.toString())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sleep_plan
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // With the switch on, the plan is sent only when both times are set, they differ and at
        // least one day is chosen. Otherwise the user is asked whether to leave with the plan
        // turned off. With the switch off, the plan is sent as it stands.
        findViewById<NPHeaderBar>(R.id.header_bar).leftView.setDebouncedClick{
            if (findViewById<SwitchItemView>(R.id.siv_plan).isChecked2) {
                if (startTimeMillis == 0L){
                    showUnsavedPlanDialog()
                    return@setDebouncedClick
                }
                if (endTimeMillis == 0L){
                    showUnsavedPlanDialog()
                    return@setDebouncedClick
                }
                if (startTimeMillis == endTimeMillis){
                    showCustomToast("开始时间和结束时间不能一样", null)
                    return@setDebouncedClick
                }
                if (repeatDesc.isNullOrEmpty()){
                    showUnsavedPlanDialog()
                    return@setDebouncedClick
                }
                // Passing a null status makes setSleepPlan read the switch's current state.
                deviceId?.let { setSleepPlan(serviceKey,it,null) }
            }else{
                deviceId?.let { setSleepPlan(serviceKey,it,null) }
            }
        }
        findViewById<SwitchItemView>(R.id.siv_plan).setOnCheckedChangeListener(object : SwitchItemView.OnCheckedChangeListener{
            override fun onCheckedChanged(view: SwitchItemView, checked: Boolean) {
                // Every toggle sends the plan right away with the new status, and on success the
                // activity closes. A plan switched on before its repeat days are set is sent by the
                // back button once they are.
                if (checked && repeatDesc.isNullOrEmpty()) return
                deviceId?.let { setSleepPlan(serviceKey,it,if (checked) 1 else 0) }
            }
        })
        findViewById<SingleItemView>(R.id.siv_start_time).setDebouncedClick{
            // An unset time opens the picker at the current clock time.
            showTimePickerDialog(true,if (startTimeMillis == 0L) System.currentTimeMillis() else startTimeMillis)
        }
        findViewById<SingleItemView>(R.id.siv_end_time).setDebouncedClick{
            // The end-time picker builds its hour list from the start time shown on screen, so
            // that time must exist first.
            if (startTimeMillis == 0L){
                showCustomToast("请先设置开始时间", null)
                return@setDebouncedClick
            }
            showTimePickerDialog(false, if (endTimeMillis == 0L) System.currentTimeMillis() else endTimeMillis)
        }
        findViewById<SingleItemView>(R.id.siv_repeat).setDebouncedClick{
            // The dialog starts from the current description. Its result replaces repeatDesc and
            // is compared unchanged with the two constants to pick the label.
            SleepRepeatDialog(this,repeatDays = repeatDesc.orEmpty()).apply {
                title = "重复周期"
                repeatListener = object : SleepRepeatDialog.OnRepeatListener{
                    override fun onRepeat(repeat: String) {
                        repeatDesc = repeat
                        this@SleepPlanActivity.findViewById<SingleItemView>(R.id.siv_repeat).setContent(if (repeat == allDaysText) "每天" else if (repeat == weekdaysText) "工作日" else repeat)
                    }
                }
            }.show()

        }
    }

    private fun formatTwoDigits(num: Int): String {
        // Pads single digits so that 7 becomes "07" while 12 stays "12", matching the "HH:mm" text
        // the pickers compare against.
        return if (num < 10) "0" + num else num.toString()
    }

    /**
     * Cancel only closes the dialog and keeps the user on the screen. Confirm sends the plan with
     * status 0, and a successful reply closes the activity.
     */
    private fun showUnsavedPlanDialog() {
        CommonDialog(this).apply {
            setMessage("休眠计划尚未设置完成，离开将关闭休眠计划")
            setCancelClickListener {
                dismiss()
            }
            setConfirmClickListener {
                deviceId?.let { setSleepPlan(serviceKey,it,0) }
            }
        }.show()
    }

    /**
     * 配置休眠计划
     * [deviceId] 设备ID
     * [status] plan 状态（ 0:关闭，1：开启 ）
     */
    internal fun setSleepPlan(serviceKey : String?,deviceId: String, status: Int?){
        val onError: (String?) -> Unit = {}
        lifecycleScope.launch(Dispatchers.Main) {
            // Offline, the request is dropped before any loading indicator is shown, so nothing
            // needs to be dismissed.
            if (!NetworkUtils.isConnected()) {
                networkAvailable = false
                showToast("操作失败，请重试")
                onError("-1")
                this.cancel()
                return@launch
            }

            showLoading()

            try {
                // Each named preset maps to a fixed digit string. Any other description becomes
                // seven digits, from 周日 down to 周一, set by whether each name appears, so Monday
                // lands on the lowest bit as onPostSetup decodes it. Example: "周一、周三" gives
                // "0000101", which parses to 5.
                val repeatDec = when(repeatDesc){
                     "每天" -> "1111111"
                     "工作日" -> "0111110"
                     "周末" -> "1000001"
                     else -> repeatDesc?.let {
                                "${if (it.contains("周日")) "1" else "0"}${if (it.contains("周六")) "1" else "0"}" +
                                "${if (it.contains("周五")) "1" else "0"}${if (it.contains("周四")) "1" else "0"}" +
                                "${if (it.contains("周三")) "1" else "0"}${if (it.contains("周二")) "1" else "0"}" +
                                "${if (it.contains("周一")) "1" else "0"}"
                             } ?: ""
                }

                // Only a null repeatDesc reaches this branch, because an empty one still builds
                // "0000000". The activity then closes with no result, and finally still dismisses
                // the loading indicator.
                if (TextUtils.isEmpty(repeatDec)){
                    finish()
                    return@launch
                }

                val weekBinary = Integer.parseInt(repeatDec, 2)

                // Formatting with the same pattern used for parsing turns a picked "22:30" back
                // into "22:30".
                val startTime = TimeUtils.getSafeDateFormat("HH:mm").format(Date(startTimeMillis))

                val endTime = TimeUtils.getSafeDateFormat("HH:mm").format(Date(endTimeMillis))

                // An explicit status from the switch or the dialog wins over the switch's current
                // state.
                val finalStatus = status ?: if (findViewById<SwitchItemView>(R.id.siv_plan).isChecked2) 1 else 0

                // The value list carries a single plan, always at index 0.
                val planJsonType = JSONObject().apply {
                    put("repeat",weekBinary)
                    put("startTime",startTime)
                    put("endTime",endTime)
                    put("status",finalStatus)
                    put("index",0)
                }

                val procedure = JSONObject().apply {
                    put("method","set")
                    put("keyword","scheduled_dormancy_plan")
                    put("cam_id", 0)
                    put("value", JSONObject().apply {
                        put("value_list",JSONArray().apply {
                            put(planJsonType)
                        })
                    })
                }

                val result = Http.setIpcParam(serviceKey,deviceId,procedure.toString())

                // Only the reply "1" counts as success. Any other reply shows a toast and keeps
                // the screen open for another try.
                if (result == "1") {
                    val intent = Intent()
                    val replacedRepeatDesc = repeatDesc?.replace("、","")
                    repeatDesc = if (replacedRepeatDesc == allDaysText) "每天" else if (replacedRepeatDesc == weekdaysText) "工作日" else repeatDesc
                    // Example: days 周一、周二 from 22:00 to 06:00 give "周一、周二（22:00-06:00）". The span
                    // 00:00 to 23:59 gives "…（全天）" instead.
                    if (startTime == "00:00" && endTime == "23:59") intent.putExtra("data",repeatDesc + "（全天）") else intent.putExtra("data","${repeatDesc}（${startTime}-${endTime}）")
                    // The returned Repeat is built from exactly the values that were sent, under
                    // the key "Repeat".
                    intent.putExtra(Repeat::class.simpleName,Repeat(weekBinary,startTime,endTime,finalStatus,0))
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                } else {
                    showToast("设置休眠计划失败")
                }
            }catch (e : Exception){
                e.printStackTrace()
                // Cancellation of this job ends quietly. The toast is shown unless the message
                // mentions a deferred cancellation.
                if (e.message?.contains("StandaloneCoroutine was cancelled") == true) return@launch
                if (e.message?.contains("DeferredCoroutine was cancelled") != true){
                    showToast("请求失败，请稍后重试")
                    onError(e.message)
                }
            } finally {
                // Runs on every path inside try, including the early finish when no days are set.
                dismissLoading()
                this.cancel()
            }
        }
    }

    /**
     * For a start time, the lists are 00–23 and 00–59. For an end time, the hours run from the
     * start hour to 23 and then wrap into the next day. Minutes that would make the end time equal
     * to or before the start time on the wrapped range are trimmed out.
     */
    private fun showTimePickerDialog(isStart : Boolean, mDefaultTime : Long){
        val nowDefaultTime = TimeUtils.millis2String(mDefaultTime, "HH:mm")
        val startTime = findViewById<SingleItemView>(R.id.siv_start_time).getContent().split(":")
        val mHours = ArrayList<String>()
        val mMinutes = ArrayList<String>()
        // Counts the hours skipped before the start hour, so that i - hourIndex is a position in
        // mHours. Example: start "22:30" and default "23:10" give 23 - 22 = 1. A default hour
        // earlier than the start hour gives -1, which is replaced just before the picker's default
        // is applied.
        var hourIndex = 0
        for (i in 0..23){
            val hour = formatTwoDigits(i)
            if (!isStart){
                if (i >= startTime[0].toInt()){
                    mHours.add(hour)
                }else{
                    hourIndex ++
                }
            }else{
                mHours.add(hour)
            }
            if (hour == nowDefaultTime.take(2)){
                selectedHourIndex = i - hourIndex
            }
        }

        // 结束时间：在开始小时之后补上次日的小时
        if (!isStart){
            // Example: start "22:30" gives 22, 23, then 00 to 22, or 25 entries, and the last 22
            // is trimmed to minutes before 30. Start "22:00" stops at 21, because the next day's
            // 22:00 would equal the start time.
            if (startTime[1] == "00"){
                for (j in 0 until startTime[0].toInt()){
                    mHours.add(formatTwoDigits(j))
                }
            }else{
                for (j in 0..startTime[0].toInt()){
                    mHours.add(formatTwoDigits(j))
                }
            }
        }

        for (i in 0..59){
            val minute = formatTwoDigits(i)
            mMinutes.add(minute)
            if (minute == nowDefaultTime.substring(3)){
                selectedMinuteIndex = i
            }
        }
        
        // For an end time in the start hour, only minutes after the start minute are offered.
        // Example: start "22:30" with no end set and a default of "22:45" gives 31 to 59. If
        // either time cannot be split into two parts, the list stays empty and the picker falls
        // back to "00".
        var minuteData: MutableList<String> = ArrayList()
        
        if (isStart){
            minuteData.addAll(mMinutes)
        }else{
            if (startTime.size == 2){
                val end = findViewById<SingleItemView>(R.id.siv_end_time).getContent().ifEmpty { nowDefaultTime }.split(":")
                if (end.size == 2){
                    if (startTime[0] == end[0]){
                        val index = mMinutes.indexOf(formatTwoDigits(startTime[1].toInt()))
                        minuteData.addAll(mMinutes.subList(index + 1, mMinutes.size))
                    }else{
                        minuteData.addAll(mMinutes)
                    }
                }
            }
        }

        // Finds the default minute's position in the possibly trimmed list. In the example above,
        // 45 sits at position 14. If the minute is not in the list, the position from the full
        // list is kept.
        for ((k,minute) in minuteData.withIndex()){
            if (minute == nowDefaultTime.substring(3)){
                selectedMinuteIndex = k
                break
            }
        }

        // The picker position of the previously scrolled hour. Position 0 is the start hour, whose
        // minute list is trimmed.
        var lastSelectedHourIndex = 0
        TimerPickerDialog(this, title = if (isStart) "开始时间" else "结束时间",
            hours = mHours,
            minuteData = minuteData,
            onSelected = {isChange, hour, minute, d ->
                if (!isStart){
                    if (isChange){
                        if (startTime.size == 2){
                            val firstMinuteIndex = mMinutes.indexOf(formatTwoDigits(startTime[1].toInt()))
                            // Position 0 is the start hour, with minutes after the start minute
                            // only. The last position is either the hour before the start, when
                            // the start minute is "00", with every minute offered, or the next
                            // day's start hour, with only minutes before the start minute. Every
                            // other hour offers all 60 minutes.
                            when(hour){
                                0 -> {
                                    minuteData = mMinutes.subList(firstMinuteIndex + 1, mMinutes.size)
                                    d.setMinuteData(minuteData)
                                    lastSelectedHourIndex = hour
                                }

                                mHours.size - 1 -> {
                                    if (startTime[1] == "00"){
                                        if (lastSelectedHourIndex == 0) {
                                            minuteData = mMinutes
                                            d.setMinuteData(minuteData)
                                        }
                                        lastSelectedHourIndex = hour
                                    }else{
                                        lastSelectedHourIndex = 0
                                        minuteData = mMinutes.subList(0, firstMinuteIndex)
                                        d.setMinuteData(minuteData)
                                    }
                                }

                                else -> {
                                    if (minuteData.size != mMinutes.size) {
                                        minuteData = mMinutes
                                        d.setMinuteData(mMinutes)
                                    }
                                    if (lastSelectedHourIndex == 0) {
                                        d.setMinuteData(minuteData)
                                    }
                                    lastSelectedHourIndex = hour
                                }
                            }
                        }

                    }

                    // The wheel's minute position can exceed a newly shortened list, so both
                    // positions are clamped before building the preview time.
                    val nowHourIndex = if (hour >= mHours.size) mHours.size - 1 else hour
                    val nowMinuteIndex = if (minute >= minuteData.size) minuteData.size - 1 else minute
                    val selectedMinutes = if (minuteData.isNotEmpty()) minuteData[if (nowMinuteIndex < 0) 0 else nowMinuteIndex] else "00"
                    val selectedTime = "${mHours[nowHourIndex]}:$selectedMinutes"

                    val selectedTimeMillis = TimeUtils.string2Millis(selectedTime, TimeUtils.getSafeDateFormat("HH:mm"))

                    // An end time that parses earlier than the start time falls on the next day.
                    // For example, start 22:30 and end 06:00 show the next-day marker.
                    d.findViewById<TextView>(R.id.tvNextDay).setVisible(startTimeMillis > selectedTimeMillis)
                }
                selectedHourIndex = hour
                selectedMinuteIndex = minute
            }) { nowHourIndex, nowMinuteIndex, mTimePicker ->

                val selectedHour = mHours.getOrNull(nowHourIndex) ?: "00"
                // Positions outside either list fall back to "00".
                val selectedMinutes = minuteData.getOrNull(nowMinuteIndex) ?: "00"
                val selectedTime = "$selectedHour:$selectedMinutes"
                val selectedTimeMillis = TimeUtils.string2Millis(selectedTime, TimeUtils.getSafeDateFormat("HH:mm"))
                if (isStart){
                    // A time equal to the other end is rejected, and the picker stays open so the
                    // user can choose again.
                    if (selectedTimeMillis != endTimeMillis){
                        startTimeMillis = selectedTimeMillis
                        findViewById<SingleItemView>(R.id.siv_start_time).setContent(selectedTime)
                        // Re-displays the stored end time, formatted from its millis, next to the
                        // new start time.
                        if (endTimeMillis != 0L){
                            val nowTime = TimeUtils.millis2String(endTimeMillis, "HH:mm")
                            findViewById<SingleItemView>(R.id.siv_end_time).setContent(nowTime)
                        }
                    }else{
                        showCustomToast("开始时间和结束时间不能一样", null)
                        return@TimerPickerDialog
                    }
                }else{
                    if (startTimeMillis != selectedTimeMillis){
                        endTimeMillis = selectedTimeMillis
                        findViewById<SingleItemView>(R.id.siv_end_time).setContent(selectedTime)
                    }else{
                        showCustomToast("开始时间和结束时间不能一样", null)
                        return@TimerPickerDialog
                    }
                }
                // The picker closes only after a time has been accepted, and only then are the
                // chosen positions kept.
                mTimePicker.dismiss()
                selectedHourIndex = nowHourIndex
                selectedMinuteIndex = nowMinuteIndex
            }.apply {
                show()
                // Replaces the -1 produced when the default hour lies before the start hour.
                if (selectedHourIndex < 0) selectedHourIndex = 1
                setDefaultTime(selectedHourIndex, selectedMinuteIndex)
            }
    }

    companion object{
        const val DEFAULT_INDEX = 0
    }

}
