/*
 * Lets the user view and edit the alarm push settings of one sensor device and save them to the
 * server. onPostSetup loads the current config for the device and home into alarmConfig,
 * intervalSeconds and alarmTypes, then fills the rows. initView wires the two switches, the
 * time-range screen, the interval picker, the alarm-type dialog and the header save button. Those
 * three fields are the shared state: the pickers and onActivityResult write them, and the save
 * handler reads them with the switch states to build one AlarmPushConfigBean. Saving calls the
 * update endpoint when alarmConfig is non-null and the create endpoint otherwise, then closes the
 * screen on success.
 */
package com.garnerix.aylahome.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.aigestudio.wheelpicker.WheelPicker
import com.garnerix.aylahome.R
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.bean.AlarmPushConfigBean
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.BottomWheelPickerDialog
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.item.MultiItemView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.base.widgets.component.item.SwitchItemView
import com.garnerix.base.widgets.dialog.ChooseAlarmTypeDialog
import com.blankj.utilcode.util.GsonUtils
import sensor.alarm.SensorAlarmCheckListener

/**
 * 传感器报警设置Activity
 */
class SensorAlarmSettingActivity : BaseActivity() {

    private val commonApi = NetWork.getInstance().createService(CommonApi::class.java)

    /**
     * Read on first use from the "data" extra; when the extra is missing, an empty DeviceBean is
     * used, so deviceId2 is whatever that default holds.
     */
    private val deviceBeanLazy = kotlin.lazy {
        intent.getParcelableExtra<DeviceBean>("data") ?: DeviceBean()
    }

    /**
     * Null until a config is loaded or returned from the time-range screen; its nullness alone
     * picks update or create on save.
     */
    private var alarmConfig: AlarmPushConfigBean? = null
    /**
     * Seconds between pushes, where 0 is sent to the server as an empty string.
     */
    private var intervalSeconds = 0  // 默认无间隔
    /**
     * Replaced by a non-empty server pushType and by each confirmed selection in the alarm-type
     * dialog.
     */
    private val alarmTypes = arrayListOf(1, 2)   // 默认两个都选中


    private fun getDeviceBean() = deviceBeanLazy.value

    override fun getLayoutId() = R.layout.activity_sensor_alarm_setting

    override fun onPostSetup() {
        // Fetches the saved config for this device in the current home; all UI filling happens in
        // the success callback.
        commonApi.getAlarmPushConfig(getDeviceBean().deviceId2, AppData.getCurrentHomeId()).requestObservableWithDefaults(this, {
            alarmConfig = it.data
            // A non-numeric or missing pushInterval falls back to 0; for example "300" becomes 300
            // here and is shown below as 5分钟 (300 / 60).
            intervalSeconds = alarmConfig?.pushInterval?.toIntOrNull()?:0

            // An empty or null server list leaves the defaults [1, 2] in place instead of clearing
            // them.
            if (!alarmConfig?.pushType.isNullOrEmpty()) {
                alarmTypes.clear()
                alarmTypes.addAll(alarmConfig!!.pushType)
            }
            it.data?.run {
                findViewById<SwitchItemView>(R.id.item_switch_all).setCheckedImmediatelyNoEvent(pushSwitch == 1)
                findViewById<SwitchItemView>(R.id.item_switch_timer).setCheckedImmediatelyNoEvent(pushTimeSwitch == 1)
                // Hides or shows the dependent rows to match the master switch.
                updateViewsEnabled(pushSwitch == 1)

                // 解析并更新时间段显示
                val timeRange = parseCronTime(this.pushTime)
                // The row text comes from the first time range only; see parseCronTime.
                findViewById<MultiItemView>(R.id.item_timer_range).setContent(timeRange)

                // 更新报警间隔显示
                findViewById<SingleItemView>(R.id.item_interval).setContent(
                    this.pushInterval?.toLongOrNull()?.let { "${it / 60}分钟" } ?: "无"
                )
            }?:run {
                // With no stored config, the master switch is left as laid out and every dependent
                // row is hidden.
                updateViewsEnabled(false)
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<SwitchItemView>(R.id.item_switch_all).setOnCheckedChangeListener(SensorAlarmCheckListener(this@SensorAlarmSettingActivity,0))
        findViewById<SwitchItemView>(R.id.item_switch_timer).setOnCheckedChangeListener(SensorAlarmCheckListener(this@SensorAlarmSettingActivity,1))
        findViewById<MultiItemView>(R.id.item_timer_range).setDebouncedClick {
            // Request code 1015 must match the check in onActivityResult; alarmConfig may be null
            // here.
            startActivityForResult(
                IntentExt.createIntent(
                    this,
                    TimeRangeSettingActivity::class.java,
                    "deviceId" to getDeviceBean().deviceId2,
                    "data" to alarmConfig
                ),1015
            )

        }
        // 设置告警间隔点击事件
        findViewById<SingleItemView>(R.id.item_interval).setDebouncedClick {
            val intervals = listOf("无", "1分钟", "5分钟", "10分钟", "30分钟")
            val pickerDialog = BottomWheelPickerDialog(
                this,
                "告警间隔",
                intervals
            ) { index ->
                findViewById<SingleItemView>(R.id.item_interval).setContent(intervals[index])
                // Maps the picked row to seconds; index 0 ("无") and any other index give 0.
                intervalSeconds = when (index) {
                    1 -> 60      // 1分钟
                    2 -> 300     // 5分钟
                    3 -> 600     // 10分钟
                    4 -> 1800    // 30分钟
                    else -> 0    // 无
                }
            }
            pickerDialog.show()
            // Preselects the wheel row whose label equals the text currently shown, so the picker
            // opens on the saved value.
            val intervalIndex = intervals.indexOf(findViewById<SingleItemView>(R.id.item_interval).getContent())
            pickerDialog.findViewById<WheelPicker>(com.garnerix.base.R.id.wheelView).setSelectedItemPosition(intervalIndex, false)
        }


        findViewById<SingleItemView>(R.id.item_alarm_type).setDebouncedClick {
            val dialog = ChooseAlarmTypeDialog(this) { selectedTypes ->
                alarmTypes.clear()
                alarmTypes.addAll(selectedTypes)
            }
            dialog.show()
            // 设置初始选中状态
            dialog.adapter.data[1].isSelected = alarmTypes.contains(1)
            dialog.adapter.data[0].isSelected = alarmTypes.contains(2)
            dialog.adapter.notifyDataSetChanged()
        }

        // 保存按钮点击事件
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setDebouncedClick {
            // Example: 600 becomes "600", while 0 becomes "".
            val pushInterval = if (intervalSeconds == 0) "" else intervalSeconds.toString()
            // The timer flag is sent as 1 only when both the master and the timer switches are on.
            val pushTimeSwitch = if (findViewById<SwitchItemView>(R.id.item_switch_all).isChecked2
                &&findViewById<SwitchItemView>(R.id.item_switch_timer).isChecked2) 1 else 0

            alarmConfig?.run {
                // Master off sends no times. With the timer off, or with no stored times, the
                // full-day entry "1 * *:*" is sent; its "*" day field and "*:*" read back as every
                // day, all day.
                val pushTime = if (findViewById<SwitchItemView>(R.id.item_switch_all).isChecked2) {
                    if (findViewById<SwitchItemView>(R.id.item_switch_timer).isChecked2) {
                        if (this.pushTime.isNullOrEmpty()) listOf(
                            listOf("1 * *:*")
                        ) else this.pushTime
                    }else listOf(listOf("1 * *:*"))
                }else emptyList()

                // The device and home ids are filled from the current screen, not from the loaded
                // config.
                val jsonBean = AlarmPushConfigBean(
                    getDeviceBean().deviceId2,
                    AppData.getCurrentHomeId(),
                    if (findViewById<SwitchItemView>(R.id.item_switch_all).isChecked2) 1 else 0,
                    pushTimeSwitch = pushTimeSwitch,
                    pushTime = pushTime,
                    pushInterval = pushInterval,
                    pushType = alarmTypes
                )

                val data = GsonUtils.getGson().toJson(jsonBean, AlarmPushConfigBean::class.java)
                // Update branch, taken when a config was loaded or returned by the time-range
                // screen.
                commonApi.updateHomeDeviceConfig(
                    data.toJsonRequestBody()
                ).requestObservableWithDefaults(this@SensorAlarmSettingActivity, {
                    showToast("更新成功")
                    finish()
                })
            }?:run {
                // Create branch: any enabled config gets the full-day entry, whatever the timer
                // switch says.
                val pushTime = if (findViewById<SwitchItemView>(R.id.item_switch_all).isChecked2) {
                    listOf(listOf("1 * *:*"))
                }else emptyList()

                val jsonBean = AlarmPushConfigBean(
                    getDeviceBean().deviceId2,
                    AppData.getCurrentHomeId(),
                    if (findViewById<SwitchItemView>(R.id.item_switch_all).isChecked2) 1 else 0,
                    pushTimeSwitch = pushTimeSwitch,
                    pushTime = pushTime,
                    pushInterval = pushInterval,
                    pushType = alarmTypes
                )

                val data = GsonUtils.getGson().toJson(jsonBean, AlarmPushConfigBean::class.java)
                commonApi.createHomeDeviceConfig(
                    data.toJsonRequestBody()
                ).requestObservableWithDefaults(this@SensorAlarmSettingActivity, {
                    showToast("保存成功")
                    finish()
                })
            }

        }
    }

    /**
     * The range row needs both the master state and the timer switch checked; the other rows
     * follow the master state alone.
     */
    internal fun updateViewsEnabled(enabled: Boolean) {
        findViewById<SwitchItemView>(R.id.item_switch_timer).setVisible(enabled)
        findViewById<MultiItemView>(R.id.item_timer_range).setVisible(enabled && findViewById<SwitchItemView>(R.id.item_switch_timer).isChecked2)
        findViewById<SingleItemView>(R.id.item_interval).setVisible(enabled)
        findViewById<SingleItemView>(R.id.item_alarm_type).setVisible(enabled)
    }


    /**
     * 格式化时间范围显示并支持跨日区间判断
     */
    private fun formatTimeRange(startTime: String, endTime: String): String {
        // 简单通过字符串比较判断是否跨日（前提时间均为HH:MM格式）
        return if (startTime >= endTime) {  // 跨日条件（如23:00至次日8:00）
            "$startTime-$endTime(+1)"
        } else {
            "$startTime-$endTime"
        }
    }

    /**
     * 解析cron格式的时间区间，并识别是否为全天
     */
    private fun parseCronTime(cronTimeRanges: List<List<String>>): CharSequence {
        // An empty list shows "每一天" with no time part. The day field is the second space-separated
        // token of the first entry; "*" means every day.
        val firstRange = cronTimeRanges.firstOrNull() ?: return "每一天"
        val weekRange = firstRange.first().trim().split(" ")[1].let {
            if (it == "*") "每一天"
            else {
                val weekDays = it.split(",").map { it.toInt() }
                when {
                    // Exactly 1–5 reads as workdays, and exactly 6 and 7 reads as weekend; any
                    // other set is listed by name, and numbers outside 1–7 become empty names.
                    weekDays.size == 5 && weekDays.containsAll(listOf(1, 2, 3, 4, 5)) -> "工作日"
                    weekDays.size == 2 && weekDays.containsAll(listOf(6, 7)) -> "周末"
                    else -> weekDays.joinToString(" ") {
                        when (it) {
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

        // 判断是否为全天
        val isFullDay = firstRange.any { it.contains("*:*") }
        // An entry containing "*:*" means all day. Otherwise start is the five characters ending
        // six before the end of the first entry, and end is the last five characters of the last
        // entry. For example, an entry ending in 22:00-07:00 under 1,2,3,4,5 gives "工作日
        // 22:00-07:00(+1)".
        val timerRange = if (isFullDay) {
            "${weekRange} 全天"
        } else if (firstRange.size>1){
            val start = firstRange.first()
            val end = firstRange.last()
            "${weekRange} ${formatTimeRange(start.substring(start.length-11,start.length-6),end.substring(end.length-5,end.length))}"
        }else{
            val time = firstRange.first()
            "${weekRange} ${formatTimeRange(time.substring(time.length-11,time.length-6),time.substring(time.length-5,time.length))}"
        }

        return timerRange
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result from the time-range screen is used; a missing "data" extra
        // leaves everything unchanged.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            val time = data?.getParcelableExtra<AlarmPushConfigBean>("data")?:return
            // The returned bean replaces the whole config, so a later save takes the update branch
            // and sends its pushTime.
            alarmConfig = time
            findViewById<MultiItemView>(R.id.item_timer_range).setContent(parseCronTime(alarmConfig!!.pushTime))
        }
    }
}
