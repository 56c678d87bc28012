/*
 * Applies a date picked in the date filter dialog, or null for no date, to the message fragment.
 * It shows the label, sets the fragment's start and end times in epoch seconds, switches the
 * choose-all mode and then triggers a refresh so the list reloads with the new range.
 */
package com.garnerix.aylahome.ui.push

import com.garnerix.aylahome.R
import com.garnerix.base.bean.EditModeEnum
import com.garnerix.base.ext.log
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.base.widgets.RoundTextView
import com.blankj.utilcode.util.TimeUtils
import com.haibin.calendarview.Calendar

class DatePickerDialogCallback(private val fragment: MessageFragment) : Function1<Calendar?, Unit> {
    override fun invoke(calendar: Calendar?) {
        // Month and day are not zero-padded, so day labels take the form Y.M.D. The no-date label
        // is also the marker tested below and in onLongPress.
        val date =
            if (calendar == null) "全部" else calendar.year.toString() + "." + calendar.month + "." + calendar.day
        fragment.requireView().findViewById<RoundTextView>(R.id.tv_date).text = date
        if (date == "全部") {
            fragment.startTime = null
            fragment.endTime = null
            fragment.messageViewModel.onEditModeChanged(fragment.createEditModeEvent(EditModeEnum.CHOOSE_ALL_MODE_ENABLE))
        } else {
            // Dividing by 1000 turns the parsed milliseconds into seconds, and the 00:00:00 to
            // 23:59:59 pair spans the whole chosen day.
            fragment.startTime =
                TimeUtils.string2Millis("$date 00:00:00", TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm:ss")) / 1000
            fragment.endTime =
                TimeUtils.string2Millis("$date 23:59:59", TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm:ss")) / 1000
            fragment.messageViewModel.onEditModeChanged(fragment.createEditModeEvent(EditModeEnum.CHOOSE_ALL_MODE_DISABLE))
        }
        fragment.log("startTime = ${fragment.startTime},endTime = ${fragment.endTime}")
        fragment.requireView().findViewById<RefreshLayout>(R.id.rf_layout).autoRefresh()
    }
}
