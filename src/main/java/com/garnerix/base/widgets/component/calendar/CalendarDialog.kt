/*
 * Builds a calendar dialog pinned to the bottom of the screen, with a white background whose top
 * corners are rounded by 10dp. initViews wires two text buttons and four arrows to
 * CalendarDialogClickListener instances, which are told apart by integer codes. It also registers
 * CalendarDialogChangeListener for month and year changes. formatTwoDigits pads values below ten
 * with a leading zero, so 7 gives "07" and 12 gives "12".
 */
package com.garnerix.base.widgets.component.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.garnerix.base.R
import com.garnerix.base.base.BaseDialog
import com.garnerix.base.ext.dpToPx
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

import calendar.listeners.CalendarDialogChangeListener
import calendar.listeners.CalendarDialogClickListener

/**
 * Hosts a CalendarView in a dialog anchored to the bottom of the screen; the chosen day is handed
 * over as a library Calendar through onDateSelected, or null when the date is cleared.
 */
class CalendarDialog(context: Context, val onDateSelected: (Calendar?) -> Unit) : BaseDialog(context) {

    /**
     * Captures the date and time once, when the dialog object is constructed, not each time it is
     * shown.
     */
    internal val calendar = java.util.Calendar.getInstance()

    override fun getLayoutId(): Int {
        return R.layout.dialog_component_calendar
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    @SuppressLint("SetTextI18n")
    override fun initViews(savedInstanceState: Bundle?) {
        val rootView = findViewById<ConstraintLayout>(R.id.dialog_root)
        // Only the top two corners get a radius, which matches the bottom gravity; the bottom
        // corners keep the default shape.
        val materialShapeDrawable = MaterialShapeDrawable().apply {
            shapeAppearanceModel =
                ShapeAppearanceModel.builder().setTopLeftCornerSize(10.dpToPx().toFloat())
                    .setTopRightCornerSize(10.dpToPx().toFloat()).build()
            fillColor = ColorStateList.valueOf(Color.WHITE)
        }
        rootView.background = materialShapeDrawable

        // 初始化按钮点击事件
        findViewById<TextView>(R.id.tv_left).setOnClickListener(CalendarDialogClickListener(this, 0))
        // Each listener gets this dialog plus a code: 0 for tv_left, 1 for tv_right, and 2 to 5
        // for the back and next arrows below.
        findViewById<TextView>(R.id.tv_right).setOnClickListener(CalendarDialogClickListener(this, 1))
        // 初始化日历视图
        findViewById<AppCompatTextView>(R.id.tv_legend_select).setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.level_calendar_legend, 0, 0, 0
        )
        findViewById<AppCompatTextView>(R.id.tv_legend_current).setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.level_calendar_legend, 0, 0, 0
        )
        // Both legends load the same level drawable, so level 0 and level 1 show two states of one
        // resource. Index 0 of compoundDrawables is the left drawable just set, and a missing one
        // is skipped.
        findViewById<AppCompatTextView>(R.id.tv_legend_select).compoundDrawables.firstOrNull()
            ?.setLevel(0)
        findViewById<AppCompatTextView>(R.id.tv_legend_current).compoundDrawables.firstOrNull()
            ?.setLevel(1)

        findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener(
            CalendarDialogChangeListener(
                this
            )
        )
        findViewById<CalendarView>(R.id.calendarView).setOnYearChangeListener(
            CalendarDialogChangeListener(
                this
            )
        )
        // 初始化月份和年份导航按钮
        findViewById<ImageView>(R.id.iv_back_month).setOnClickListener(CalendarDialogClickListener(this, 2))
        findViewById<ImageView>(R.id.iv_back_year).setOnClickListener(CalendarDialogClickListener(this, 3))
        findViewById<ImageView>(R.id.iv_next_month).setOnClickListener(CalendarDialogClickListener(this, 4))
        findViewById<ImageView>(R.id.iv_next_year).setOnClickListener(CalendarDialogClickListener(this, 5))
        // Called after every listener is attached, moving the view to today's month.
        findViewById<CalendarView>(R.id.calendarView).scrollToCurrent()
    }

    /**
     * 将整数格式化为两位数的字符串，不足两位则在前面补零。
     * @param number 要格式化的整数。
     * @return 格式化后的字符串。
     */
    @SuppressLint("DefaultLocale")
    fun formatTwoDigits(number: Int): String {
        // 如果提供的数字小于10，则在其前面添加零，确保返回字符串总是两位数
        return if (number < 10) {
            "0$number"
        } else {
            // 如果数字大于等于10，直接转换为字符串
            number.toString()
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
