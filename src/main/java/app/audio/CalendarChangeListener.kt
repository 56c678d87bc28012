/*
 * Keeps a calendar dialog's title and arrows in step with the calendar view. Each month change
 * rewrites the title, sets the four year and month arrows against the current date, and reports
 * the month as yyyyMM to the dialog's listener. A year change turns off month scrolling when the
 * shown year is two or more years back.
 */
package app.audio

import android.widget.ImageView
import android.widget.TextView
import com.garnerix.base.R
import com.garnerix.base.widgets.dialog.CalendarDialog
import com.haibin.calendarview.CalendarView

/**
 * 日历变化监听
 */
class CalendarChangeListener(private val dialog: CalendarDialog):CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener {
    override fun onMonthChange(year: Int, month: Int) {
        dialog.findViewById<TextView>(R.id.tv_date).text = String.format("%s年%s月", year, dialog.formatTwoDigits(month))
        //箭头处理
        if (dialog.findViewById<CalendarView>(R.id.calendarView).curYear > year) {//早于今年
            dialog.setArrowState(dialog.findViewById<ImageView>(R.id.iv_back_year), false)
            dialog.setArrowState(dialog.findViewById<ImageView>(R.id.iv_next_year), dialog.findViewById<CalendarView>(R.id.calendarView).curMonth >= month)
            dialog.setArrowState(dialog.findViewById<ImageView>(R.id.iv_back_month), month > 1)
            dialog.setArrowState(dialog.findViewById<ImageView>(R.id.iv_next_month), true)
        } else {
            // In the current year, next-year is off, and next-month stays on only while the shown
            // month is before the current one.
            dialog.setArrowState(dialog.findViewById<ImageView>(R.id.iv_back_year), true)
            dialog.setArrowState(dialog.findViewById<ImageView>(R.id.iv_next_year), false)
            dialog.setArrowState(dialog.findViewById<ImageView>(R.id.iv_back_month), true)
            dialog.setArrowState(dialog.findViewById<ImageView>(R.id.iv_next_month), dialog.findViewById<CalendarView>(R.id.calendarView).curMonth > month)
        }

        val date = "${year}${dialog.formatTwoDigits(month)}"
        dialog.listener?.onDateSelected(date)

    }

    override fun onYearChange(year: Int) {
        if (dialog.findViewById<CalendarView>(R.id.calendarView).curYear - year > 1) {
            dialog.findViewById<CalendarView>(R.id.calendarView).setMonthViewScrollable(false)
            return
        }
        dialog.findViewById<CalendarView>(R.id.calendarView).setMonthViewScrollable(true)
    }

}
