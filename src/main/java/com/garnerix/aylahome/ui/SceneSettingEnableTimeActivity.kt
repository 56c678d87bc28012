/*
 * Edits when a scene is active: an all-day flag, a start and end time, and the repeat weekdays,
 * all kept in the shared enableTime object. The rows are filled from the "enableTime" extra, and
 * each row's taps go to EnableTimeClickListener with its own index. The start and end time
 * listeners write picked times straight into enableTime, and the weekday picker's result comes
 * back through onActivityResult with request code 16. The header's right button returns the edited
 * object under the same "enableTime" key.
 */
package com.garnerix.aylahome.ui

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.item.MultiItemView
import com.garnerix.base.widgets.component.item.SingleItemView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SceneSettingEnableTimeActivity : BaseActivity() {
    /**
     * Public and mutable because the separate time listener classes write the picked hours and
     * minutes into it.
     */
    var enableTime: BaseSceneBean.EnableTime = BaseSceneBean.EnableTime()

    override fun getLayoutId(): Int {
        return 2131492990
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // A missing or wrongly typed extra starts from a fresh EnableTime.
        enableTime =
            (intent.getSerializableExtra("enableTime") as? BaseSceneBean.EnableTime)
                ?: BaseSceneBean.EnableTime()

        val timer = intent.getSerializableExtra("timer") as? List<*> ?: listOf<Any>()
        val isDoTheTestEnable = SceneUtils.enabled

        findViewById<SingleItemView>(R.id.item_all_day).rightImageView.isSelected =
            enableTime.isAllDay

        findViewById<SingleItemView>(R.id.item_start_time).content =
            formatTime(enableTime.startHour, enableTime.startMinute)
        findViewById<SingleItemView>(R.id.item_end_time).content =
            formatTime(enableTime.endHour, enableTime.endMinute)

        if (!enableTime.isAllDay) {
            val isEndTimeLessOrEqual = enableTime.startHour > enableTime.endHour ||
                (
                    enableTime.startHour == enableTime.endHour &&
                        enableTime.startMinute >= enableTime.endMinute
                    )

            // An end at or before the start means the window ends the next day: 22:00 to 06:00
            // gives 22 > 6 and the title 结束 +1, while 08:00 to 18:00 keeps 结束.
            if (isEndTimeLessOrEqual) {
                findViewById<SingleItemView>(R.id.item_end_time).title = "结束 +1"
            } else if (enableTime.endHour == 0 && enableTime.endMinute == 0) {
                findViewById<SingleItemView>(R.id.item_end_time).title = "结束 +1"
            } else {
                findViewById<SingleItemView>(R.id.item_end_time).title = "结束"
            }
        }

        findViewById<MultiItemView>(R.id.item_repeat_time).content =
            formatWeekDays(enableTime.enableWeekDay)

        // The time rows start disabled when the scene runs all day.
        setTimeRangeEnabled(!enableTime.isAllDay)

        findViewById<SingleItemView>(R.id.item_all_day).rightImageView.setOnClickListener(EnableTimeClickListener(this, 0))
        findViewById<MultiItemView>(R.id.item_repeat_time).setOnClickListener(EnableTimeClickListener(this, 1))
        findViewById<SingleItemView>(R.id.item_start_time).setContentClick(EnableTimeClickListener(this, 2))
        findViewById<SingleItemView>(R.id.item_end_time).setContentClick(EnableTimeClickListener(this, 3))

        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra("enableTime", enableTime))
            finish()
        }
    }

    /**
     * Joins day numbers 1 (周一) to 7 (周日) with slashes, so [1,3] gives 周一/周三. Any 7-element array
     * reads 每天, whatever its values. After the slashes are stripped, exactly Monday to Friday in
     * order becomes 工作日 and [6,7] becomes 周末, so [5,4,3,2,1] is not recognised. Numbers outside
     * 1..7 add no name but still get a slash.
     */
    fun formatWeekDays(weekDays: IntArray): String =
        StringBuilder()
            .apply {
                if (weekDays.size == 7) {
                    append("每天")
                } else {
                    for (day in weekDays.indices) {
                        when (weekDays[day]) {
                            1 -> append("周一")
                            2 -> append("周二")
                            3 -> append("周三")
                            4 -> append("周四")
                            5 -> append("周五")
                            6 -> append("周六")
                            7 -> append("周日")
                        }
                        if (day < weekDays.size - 1) {
                            append("/")
                        }
                    }

                    val formattedDays = toString().replace("/", "")
                    when (formattedDays) {
                        "周一周二周三周四周五" -> {
                            clear()
                            append("工作日")
                        }

                        "周六周日" -> {
                            clear()
                            append("周末")
                        }
                    }
                }
            }.toString()

    /**
     * Formats today's date with only the hour and minute replaced, so (7, 5) gives 07:05. The
     * lenient Calendar rolls out-of-range values over, so hour 25 shows as 01:00.
     */
    fun formatTime(hour: Int, minute: Int) =
        SimpleDateFormat(
            "HH:mm",
            Locale.CHINA,
        ).format(Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        }.time)

    /**
     * Only the content text views of the two rows are switched, not the rows themselves.
     */
    fun setTimeRangeEnabled(enabled: Boolean) {
        findViewById<FrameLayout>(R.id.item_start_time)
            .findViewById<TextView>(com.garnerix.base.R.id.tv_content)
            .isEnabled = enabled
        findViewById<SingleItemView>(R.id.item_end_time)
            .findViewById<TextView>(com.garnerix.base.R.id.tv_content).isEnabled =
            enabled
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Result of the repeat weekday picker
            16 -> {
                if (resultCode == RESULT_OK) {
                    // A result with no "weekdays" extra counts as every day, shown as 每天; an empty
                    // array leaves the row with no text.
                    val weekdays =
                        data?.getIntArrayExtra("weekdays") ?: intArrayOf(1, 2, 3, 4, 5, 6, 7)
                    enableTime.enableWeekDay = weekdays

                    findViewById<MultiItemView>(R.id.item_repeat_time).content =
                        formatWeekDays(weekdays)
                }
            }
        }
    }
}
