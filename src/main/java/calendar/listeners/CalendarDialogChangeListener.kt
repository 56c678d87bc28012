/*
 * Keeps a CalendarDialog's header text and month scrolling in step with the month and year the
 * calendar shows.
 */
package calendar.listeners

import android.annotation.SuppressLint
import android.widget.TextView
import com.garnerix.base.R
import com.garnerix.base.widgets.component.calendar.CalendarDialog
import com.haibin.calendarview.CalendarView

@SuppressLint("SetTextI18n")
class CalendarDialogChangeListener(private val dialog: CalendarDialog) :
    CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener {
    override fun onMonthChange(year: Int, month: Int) {
        dialog.findViewById<TextView>(R.id.tv_date).text =
            String.format(
                "%s年%s月",
                year,
                dialog.formatTwoDigits(month)
            )
    }

    override fun onYearChange(year: Int) {
        // Month paging stays enabled only when curYear minus year is at most 1. A year two behind
        // gives 2 and disables it, while the current or later years give zero or less and keep it
        // enabled.
        dialog.findViewById<CalendarView>(R.id.calendarView).setMonthViewScrollable(
            dialog.findViewById<CalendarView>(R.id.calendarView).curYear - year <= 1
        )
    }
}
