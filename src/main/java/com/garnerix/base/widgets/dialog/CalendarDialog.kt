/*
 * Shows a bottom calendar sheet limited to the span from January 1 of the previous year up to
 * today, with legend swatches and month and year arrows. initView styles the root, wires close,
 * legends, arrows and change listeners, then sets the range and scrolls to today. Confirm, arrow
 * and change events go to listener objects that receive this dialog, which can use setArrowState
 * and formatTwoDigits. setSchemeDates marks days from second-based timestamps and looks up the
 * calendar view, so the layout must already be in place.
 */
package com.garnerix.base.widgets.dialog

import app.audio.CalendarChangeListener
import app.audio.CalendarDialogClickListener
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnerix.base.R
import com.garnerix.base.base.BaseDialog
import com.garnerix.base.ext.dpToPx
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

class CalendarDialog(
    context: Context,
    internal val listener: OnCalendarListener?,
    internal val onCalendarSelected: (Calendar) -> Unit,
) : BaseDialog(context) {

    companion object {
        const val defaultValue = 0
    }

    /**
     * Shared java.util.Calendar reused by setSchemeDates to split timestamps into fields, using
     * the default time zone.
     */
    private val calendar = java.util.Calendar.getInstance()

    override fun getLayoutId(): Int {
        return R.layout.dialog_calendar
    }

    override fun initView(savedInstanceState: Bundle?) {
        val dialogRoot = findViewById<ConstraintLayout>(R.id.dialog_root)
        // Only the top corners are rounded, by 10dp, fitting a sheet that rises from the bottom
        // edge.
        dialogRoot.background = MaterialShapeDrawable().apply {
            shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setTopLeftCornerSize(10.dpToPx().toFloat())
                .setTopRightCornerSize(10.dpToPx().toFloat()).build()
            fillColor = ColorStateList.valueOf(ColorUtils.getColor(R.color.bg_EAEDF0))
        }

        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_right).setOnClickListener(CalendarDialogClickListener(this, 1))

        findViewById<AppCompatTextView>(R.id.tv_legend_select).setCompoundDrawablesWithIntrinsicBounds(R.drawable.level_calendar_legend, 0, 0, 0)

        findViewById<AppCompatTextView>(R.id.tv_legend_current).setCompoundDrawablesWithIntrinsicBounds(R.drawable.level_calendar_legend, 0, 0, 0)

        findViewById<AppCompatTextView>(R.id.tv_legend_warn).setCompoundDrawablesWithIntrinsicBounds(R.drawable.level_calendar_legend, 0, 0, 0)

        // All three legends share one drawable resource; the level set on each view's leading
        // drawable, 0, 1 or 2, tells the three apart.
        findViewById<AppCompatTextView>(R.id.tv_legend_select).compoundDrawables.firstOrNull()?.setLevel(0)
        findViewById<AppCompatTextView>(R.id.tv_legend_current).compoundDrawables.firstOrNull()?.setLevel(1)
        findViewById<AppCompatTextView>(R.id.tv_legend_warn).compoundDrawables.firstOrNull()?.setLevel(2)

        val ivNextArrowMonth = findViewById<ImageView>(R.id.iv_next_month)
        setArrowState(ivNextArrowMonth, false)

        val ivNextArrowYear = findViewById<ImageView>(R.id.iv_next_year)
        setArrowState(ivNextArrowYear, false)

        // The "next" arrows stay disabled while the current month/year is shown
        val changeListener = CalendarChangeListener(this)
        findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener(changeListener)
        // This listener only logs the selected day, and out-of-range taps do nothing.
        findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(object :CalendarView.OnCalendarSelectListener{
            override fun onCalendarOutOfRange(calendar: Calendar?) {
            }

            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                Log.d("AylaMonthView", "onCalendarSelect: $calendar")
            }

        });

        findViewById<CalendarView>(R.id.calendarView).setOnYearChangeListener(changeListener)

        // The four arrows share one listener type, told apart by codes 2 to 5 passed with this
        // dialog; the confirm button uses code 1.
        findViewById<ImageView>(R.id.iv_back_month).setOnClickListener(CalendarDialogClickListener(this, 2))

        findViewById<ImageView>(R.id.iv_back_year).setOnClickListener(CalendarDialogClickListener(this, 3))

        findViewById<ImageView>(R.id.iv_next_month).setOnClickListener(CalendarDialogClickListener(this, 4))

        findViewById<ImageView>(R.id.iv_next_year).setOnClickListener(CalendarDialogClickListener(this, 5))
        // With curYear Y the range starts at January 1 of Y-1 and ends at today's day, so later
        // days fall outside it.
        findViewById<CalendarView>(R.id.calendarView).setRange(
            findViewById<CalendarView>(R.id.calendarView).curYear-1,
            1,
            1,
            findViewById<CalendarView>(R.id.calendarView).curYear,
            findViewById<CalendarView>(R.id.calendarView).curMonth,
            findViewById<CalendarView>(R.id.calendarView).curDay
        );
        findViewById<CalendarView>(R.id.calendarView).scrollToCurrent()
    }

    /**
     * Tints the arrow black when enabled and light gray when disabled, keeping look and state in
     * step.
     */
    internal fun setArrowState(imageView: ImageView, enable: Boolean) {
        imageView.isEnabled = enable
        imageView.imageTintList = ColorStateList.valueOf(
            if (enable) Color.BLACK else Color.LTGRAY
        )
    }


    /**
     * Left-pads values below 10 with a zero, e.g. 5 gives "05" and 12 gives "12".
     */
    internal fun formatTwoDigits(value: Int): String {
        return if (value < 10) "0$value" else "$value"
    }


    fun setSchemeDates(schemeList: List<Long>) {
        val map = HashMap<String, Calendar>()
        schemeList.forEach {
            // Timestamps are in seconds, so 86400 becomes 86,400,000 ms; Calendar.MONTH counts
            // from 0, hence the +1 below.
            calendar.setTimeInMillis(it * 1000)
            val year = calendar.get(java.util.Calendar.YEAR)
            val month = calendar.get(java.util.Calendar.MONTH) + 1
            val day = calendar.get(java.util.Calendar.DAY_OF_MONTH)
            val element = Calendar()
            element.year = year
            element.month = month
            element.day = day
            // Each marked day carries two schemes: a default one and a colored one labelled alarm.
            element.addScheme(Calendar.Scheme())
            element.addScheme(Calendar.Scheme(0xFF008800.toInt(), "alarm"))
            // Keys are the day's string form, so timestamps on the same day leave one entry, the
            // later one in the list.
            map[element.toString()] = element
        }
        findViewById<CalendarView>(R.id.calendarView).setSchemeDate(map);
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    interface OnCalendarListener {
        fun onDateSelected(date: String)
    }
}
