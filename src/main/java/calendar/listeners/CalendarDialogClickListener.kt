/*
 * Handles the CalendarDialog's buttons in one class, choosing the action by mode. Mode 0 returns
 * the view to the current date, reports null and closes. Mode 1 reports the selection and closes.
 * Modes 2 and 4 scroll one step back or forward, and mode 3 or any other mode moves the month
 * pager 12 pages back or forward.
 */
package calendar.listeners

import android.view.View
import com.garnerix.base.R
import com.garnerix.base.widgets.component.calendar.CalendarDialog
import com.haibin.calendarview.CalendarView

//点击事件
class CalendarDialogClickListener(
    private val dialog: CalendarDialog,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                dialog.run {
                    findViewById<CalendarView>(R.id.calendarView).scrollToCurrent()
                    // A null is passed rather than a date, so whatever receives onDateSelected has
                    // to accept null.
                    onDateSelected(null)
                    dismiss()
                }
            }
            1 -> {
                dialog.run {
                    // A selection that is not available is not reported, but the dialog still
                    // closes.
                    if(findViewById<CalendarView>(R.id.calendarView).selectedCalendar.isAvailable())
                        onDateSelected(findViewById<CalendarView>(R.id.calendarView).selectedCalendar)
                    dismiss()
                }
            }
            2 -> {
                dialog.findViewById<CalendarView>(R.id.calendarView).scrollToPre(true)
            }
            3 -> {
                dialog.apply {
                    // This sets the pager index directly, 12 pages back, instead of using
                    // scrollToPre as mode 2 does.
                    findViewById<CalendarView>(R.id.calendarView).monthViewPager.currentItem =
                        findViewById<CalendarView>(R.id.calendarView).monthViewPager.currentItem - 12
                }
            }
            4 -> {
                dialog.findViewById<CalendarView>(R.id.calendarView).scrollToNext(true)
            }
            else -> {
                dialog.apply {
                    findViewById<CalendarView>(R.id.calendarView).monthViewPager.currentItem =
                        findViewById<CalendarView>(R.id.calendarView).monthViewPager.currentItem + 12
                }
            }
        }
    }
}
