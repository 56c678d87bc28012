/*
 * Routes taps on the enable-time settings screen to one of four actions, chosen by the integer
 * type given at construction: toggling all-day, opening the repeat-day picker, or opening a time
 * picker for the start or the end time. Each branch reads or writes the activity's enableTime
 * object.
 */
package com.garnerix.aylahome.ui

import android.content.Intent
import android.view.View
import com.garnerix.aylahome.R
import com.garnerix.base.widgets.component.dialog.TimePickerDialog
import com.garnerix.base.widgets.component.item.SingleItemView

class EnableTimeClickListener(
    private val activity: SceneSettingEnableTimeActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            CODE_ALL_DAY -> {
                // The new state is the inverse of the check mark's current selection, so each tap
                // toggles it. The view, enableTime.isAllDay and the time-range rows are then
                // updated together, with the range disabled while all-day is on.
                val isAllDay: Boolean = !activity.findViewById<SingleItemView>(R.id.item_all_day).rightImageView.isSelected
                activity.findViewById<SingleItemView>(R.id.item_all_day).rightImageView.isSelected = isAllDay
                activity.enableTime.isAllDay = isAllDay
                activity.setTimeRangeEnabled(!isAllDay)
            }

            CODE_REPEAT -> {
                val intent = Intent(activity, SceneSettingRepeatDataActivity::class.java)
                // The current weekday value goes out under the "weekdays" key, and the picker is
                // started with REQUEST_CODE_REPEAT (16).
                intent.putExtra("weekdays", activity.enableTime.enableWeekDay)
                activity.startActivityForResult(
                    intent,
                    REQUEST_CODE_REPEAT
                )
            }

            CODE_START_TIME -> {
                val timePickerDialog = TimePickerDialog(
                    activity,
                    activity.enableTime.startHour,
                    activity.enableTime.startMinute
                )
                timePickerDialog.setOnTimeSelectedListener(SceneSettingEnableTimeActivityStartTimeListener(activity))
                timePickerDialog.show()
            }

            else -> {
                // Any type other than 0, 1 or 2 lands here and edits the end time, with the picker
                // opened at the current end hour and minute.
                val dialog = TimePickerDialog(
                    activity,
                    activity.enableTime.endHour,
                    activity.enableTime.endMinute
                )
                dialog.setOnTimeSelectedListener(SceneSettingEnableTimeActivityEndTimeListener(activity))
                dialog.show()
            }
        }
    }

    companion object {
        private const val CODE_ALL_DAY = 0
        private const val CODE_REPEAT = 1
        private const val CODE_START_TIME = 2
        private const val REQUEST_CODE_REPEAT = 16
    }

}
