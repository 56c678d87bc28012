/*
 * Lets the user pick an hour, minute and set of weekdays for a timer condition and turns them into
 * a condition value of the form "2 <days> HH:mm". initView parses the incoming "value" extra
 * (time, then weekdays) to preset the two wheels and the repeat row. The header's right button
 * builds the value, checks it against an optional "CronExpression" extra, and then calls
 * createConditionToScenePage. The weekdays field is shared state: initView sets it, the
 * repeat-picker result replaces it, and both save paths read it.
 */
package com.garnerix.aylahome.ui.scene

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.aigestudio.wheelpicker.WheelPicker
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.SceneSettingActivity
import com.garnerix.aylahome.ui.SceneSettingRepeatDataActivity
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.bean.OperatorEnum
import com.garnerix.base.common.CronExpression
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.utils.AppUtil
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.item.MultiItemView
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

class TimerSettingActivity : BaseActivity() {

    /**
     * Day numbers in the order they were parsed or returned by the picker; an array of exactly
     * seven entries is saved as "*".
     */
    internal var weekdays: IntArray = intArrayOf()

    override fun getLayoutId(): Int = R.layout.activity_timer_setting

    override fun initView(savedInstanceState: Bundle?) {
        val paramsValue = intent.getStringExtra("value")
        val cronExpression = intent.getStringExtra("CronExpression")

        // 提取时间部分，例如 "19:40"
        val timePart:String = paramsValue?.split(" ")?.getOrNull(0) ?: TimeUtils.getNowString(SimpleDateFormat("HH:mm", Locale.getDefault()))
        // 提取星期部分，例如 "1,2,3,4,5,6,7" 或 "*"
        val weekDayPart = paramsValue?.split(" ")?.getOrNull(1) ?: "*"

        // 解析星期
        weekdays = if (weekDayPart == "*") {
            // Expanding "*" to seven days means saving without changes writes "*" back.
            intArrayOf(1, 2, 3, 4, 5, 6, 7)
        } else {
            // Unparsable entries become 0 instead of being dropped, so "1,x,3" gives [1, 0, 3].
            weekDayPart.split(",").map { it.toIntOrNull() ?:DEFAULT_VALUE }.toIntArray()
        }
        val selectedDays = findViewById<MultiItemView>(R.id.item_repeat_day)
        selectedDays.setContent(AppUtil.formatWeekdays(weekdays))

        // 提取小时和分钟
        val (hour, minute) = timePart.split(":").let { parts ->
            parts.getOrNull(0)?.toIntOrNull() to parts.getOrNull(1)?.toIntOrNull()
        }

        findViewById<WheelPicker>(R.id.wheelHourView).apply {
            // Zero-padded labels let the selected string be joined straight into HH:mm.
            data = (0..23).map { if (it < 10) "0$it" else "$it" }
            // For an hour within 0..23 the index equals the hour itself, so "19:40" selects 19; a
            // missing or unparsable hour selects "00".
            setSelectedItemPosition((0..23).indexOf(hour ?:DEFAULT_VALUE), false)
        }

        findViewById<WheelPicker>(R.id.wheelMinuteView).apply {
            data = (0..59).map { if (it < 10) "0$it" else "$it" }
            setSelectedItemPosition((0..59).indexOf(minute ?:DEFAULT_VALUE), false)
        }


        findViewById<NPHeaderBar>(R.id.header_bar).getRightView().setDebouncedClick {
            // 获取选择的时间
            val currentHour = findViewById<WheelPicker>(R.id.wheelHourView).run {
                // Falls back to "00" if the wheel's position is outside its data.
                data.getOrNull(currentItemPosition) ?: "00"
            }
            val currentMinute = findViewById<WheelPicker>(R.id.wheelMinuteView).run {
                data.getOrNull(currentItemPosition) ?: "00"
            }
            val currentTime = "$currentHour:$currentMinute"

            // 获取选择的天
            val daysValue=if(weekdays.size == 7) { "*" } else weekdays.joinToString (separator=","){it.toString()}
            val conditionValue="2 $daysValue $currentTime"
            // The check runs only when a non-empty cron extra was passed. On a mismatch, "保存"
            // still saves, while "返回修改" only closes the dialog and keeps the user on this screen.
            if (!cronExpression.isNullOrEmpty() && !CronExpression.matchesSchedule(conditionValue, cronExpression)) {
                CommonDialog(this).apply {
                    setTitleText("冲突提醒")
                    setMessage("当前生效时间不包括设置的定时任务。可能会影响联动的执行。是否确认保存？")
                    setCancelText("返回修改")
                    setConfirmText("保存")
                    setCancelClickListener { dismiss() }
                    setConfirmClickListener {
                        dismiss()
                        createConditionToScenePage()
                    }
                }.show()
            } else {
                createConditionToScenePage()
            }
        }
        findViewById<MultiItemView>(R.id.item_repeat_day).setDebouncedClick {
            val intent = Intent(this, SceneSettingRepeatDataActivity::class.java)
            intent.putExtra("weekdays", weekdays)
            repeatLauncher.launch(intent)
        }
    }

    /**
     * Reads the wheels and weekdays again instead of taking the header handler's values. It stores
     * the repeat row's displayed text as dpid and "定时: HH:mm" as the function name.
     */
    internal fun createConditionToScenePage() {
        val currentHour = findViewById<WheelPicker>(R.id.wheelHourView).run {
            data.getOrNull(currentItemPosition) ?: "00"
        }
        val currentMinute = findViewById<WheelPicker>(R.id.wheelMinuteView).run {
            data.getOrNull(currentItemPosition) ?: "00"
        }
        val currentTime = "$currentHour:$currentMinute"

        // 获取选择的天
        val daysValue=if(weekdays.size == 7) { "*" } else weekdays.joinToString (separator=","){it.toString()}
        val newCondition = SceneUtils.createCondition(
            deviceId = null,
            deviceType = LinkDeviceEnum.TIMER,
            leftValue = null,
            rightValue = "2 $daysValue $currentTime",
            operator = OperatorEnum.EQUAL,
            functionName = "定时: $currentTime",
            dpid = findViewById<MultiItemView>(R.id.item_repeat_day).getContent().toString(),
            extra2 = null,
            extra3 = null
        )
        // When the activity was started without expecting a result, it opens SceneSettingActivity
        // with a one-element condition list. Otherwise it returns the single condition to the
        // caller and finishes.
        if (callingActivity == null) {
            startActivity(
                IntentExt.createIntent(
                    this,
                    SceneSettingActivity::class.java,
                    arrayOf("conditions" to listOf(newCondition))
                )
            )
        } else {
            val resultIntent = Intent()
            resultIntent.putExtra("conditions", newCondition)
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }


    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val repeatLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { it ->
            if (it.resultCode == RESULT_OK) {
                // A result without the "weekdays" array leaves the current selection and label
                // unchanged.
                val weekdays = it.data?.getIntArrayExtra("weekdays") ?: return@registerForActivityResult
                val repeatDayItem = findViewById<MultiItemView>(R.id.item_repeat_day)
                repeatDayItem.setContent(AppUtil.formatWeekdays(weekdays))
                this.weekdays = weekdays
            }
        }

    companion object{
      /**
       * Fallback for an unparsable hour, minute or weekday entry.
       */
      private  const val DEFAULT_VALUE = 0
    }
}
