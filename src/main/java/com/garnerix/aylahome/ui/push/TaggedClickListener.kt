/*
 * A shared click handler whose action depends on the type constant. Both dialog types dismiss the
 * CommonDialog passed as target. Any other type opens a CalendarDialog for a MessageFragment, set
 * to that fragment's start time.
 */
package com.garnerix.aylahome.ui.push

import android.view.View
import android.widget.TextView
import com.garnerix.base.R
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.component.calendar.CalendarDialog
import com.haibin.calendarview.CalendarView
import java.util.Calendar

class TaggedClickListener constructor(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {

    companion object {
        const val DIALOG_DISMISS = 0
        const val DIALOG_CONFIRM = 1
        const val DATE_PICKER = 2
    }

    override fun onClick(v: View?) {
        when (type) {
            DIALOG_DISMISS -> (target as CommonDialog).dismiss()
            DIALOG_CONFIRM -> (target as CommonDialog).run {
                dismiss()
            }

            else -> {
                val fragment = target as MessageFragment
                val calendarDialog = CalendarDialog(fragment.requireContext(), fragment.datePickerCallback())
                calendarDialog.show()
                // startTime is in seconds and is scaled to milliseconds, so 1000 becomes 1000000.
                // With no start time, the picker opens on the current moment.
                val showDate = fragment.startTime?.times(1000) ?: System.currentTimeMillis()
                calendarDialog.calendar.timeInMillis = showDate

                val year = calendarDialog.calendar[Calendar.YEAR]
                // Calendar.MONTH counts from 0, so March gives 2 and is shown as 3.
                val month = calendarDialog.calendar[Calendar.MONTH] + 1
                val day = calendarDialog.calendar[Calendar.DAY_OF_MONTH]

                calendarDialog.findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(year, month, day)
                calendarDialog.findViewById<TextView>(R.id.tv_date).text = "%s年%s月".format(year, calendarDialog.formatTwoDigits(month))
            }
        }
    }
}
