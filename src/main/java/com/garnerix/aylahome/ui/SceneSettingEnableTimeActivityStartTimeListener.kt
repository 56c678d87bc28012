/*
 * Time-picker callback for the start row: it stores the picked hour and minute in the activity's
 * enableTime and shows them through formatTime, ignoring the seconds argument.
 */
package com.garnerix.aylahome.ui

import com.garnerix.aylahome.R
import com.garnerix.base.widgets.component.item.SingleItemView

internal class SceneSettingEnableTimeActivityStartTimeListener(private val activity: SceneSettingEnableTimeActivity) : Function3<Int, Int, Int, Unit> {
    override fun invoke(hour: Int, minute: Int, second: Int) {
        activity.enableTime.startHour = hour
        activity.enableTime.startMinute = minute
        activity.findViewById<SingleItemView>(R.id.item_start_time).content = activity.formatTime(hour, minute)
    }
}
