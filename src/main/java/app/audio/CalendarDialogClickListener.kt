/*
 * Carries out one calendar-dialog button action chosen by type. Type 0 jumps to today and 1
 * confirms the selection. Types 2 and 4 step one month back or forward, while 3 and any other
 * value jump a year back or forward.
 */
package app.audio

import android.view.View
import com.garnerix.base.R
import com.garnerix.base.widgets.dialog.CalendarDialog
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

/**
 * 点击事件监听
 */
class CalendarDialogClickListener(private val dialog: CalendarDialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            0->{
                dialog.findViewById<CalendarView>(R.id.calendarView).scrollToCurrent()
            }
            1->{
                // Only an available selected date is passed to onCalendarSelected, and the dialog
                // closes either way.
                if (dialog.findViewById<CalendarView>(R.id.calendarView).selectedCalendar.isAvailable()) {
                    val calendar: Calendar = dialog.findViewById<CalendarView>(R.id.calendarView).selectedCalendar
                    dialog.onCalendarSelected(calendar)
                }
                dialog.dismiss()
            }
            2->{
                dialog.findViewById<CalendarView>(R.id.calendarView).scrollToPre(true)
            }
            3->{
                // Moving the month pager back 12 pages, one page per month, lands on the same
                // month a year earlier.
                dialog.findViewById<CalendarView>(R.id.calendarView).monthViewPager.currentItem = dialog.findViewById<CalendarView>(R.id.calendarView).monthViewPager.currentItem - 12
            }
            4->{
                dialog.findViewById<CalendarView>(R.id.calendarView).scrollToNext(true)
            }
            else->{
                dialog.findViewById<CalendarView>(R.id.calendarView).monthViewPager.currentItem = dialog.findViewById<CalendarView>(R.id.calendarView).monthViewPager.currentItem + 12
            }
        }

    }

}
