package com.garnerix.base.widgets.component.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log

import com.garnerix.base.ext.dpToPx
import com.haibin.calendarview.Calendar

class MonthView(context: Context?) : com.haibin.calendarview.MonthView(context) {

    companion object {
        private const val TAG = "AylaMonthView"
    }

    private val schemePaint: Paint
    /**
     * Used both for the selection outline and as the unselected text colour of days where
     * calendar.isCurrentDay is true.
     */
    private val accentColor = Color.parseColor("#47C986")
    private val selectPaint: Paint

    init {

        schemePaint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#F87820")
        }

        // A stroke rather than a fill, so the 1dp outline drawn under a day's number does not
        // cover it.
        selectPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = 1.dpToPx().toFloat()
            color = accentColor
        }

    }

    override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int) {
        Log.d(TAG, "onDrawScheme .........")
        // The dot is centred at x + mItemWidth/2, 5dp below y + mTextBaseLine, with a 2dp radius.
        // With x = 0 and mItemWidth = 100 its centre x is 50.
        canvas?.drawCircle(x + (mItemWidth / 2.0f), y + mTextBaseLine + 5.dpToPx(), 2.dpToPx().toFloat(), schemePaint)
    }

    override fun onDrawSelected(
        canvas: Canvas?,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean,
    ): Boolean {
        Log.d(TAG, "onDrawSelected .........")
        // Despite the name, this is the side of a square: three fifths of the smaller of mItemWidth
        // and mItemHeight. With mItemWidth = 100 and mItemHeight = 80 it is 48, so the square spans
        // x+26..x+74 and y+16..y+64, centred in the mItemWidth by mItemHeight area.
        val selectedRadius = Math.min(mItemWidth, mItemHeight) / 5.0f * 3
        if (calendar.isCurrentMonth) {
            canvas?.drawRoundRect(
                (x + (mItemWidth - selectedRadius) / 2), (y + (mItemHeight - selectedRadius) / 2),
                (x + (mItemWidth - selectedRadius) / 2 + selectedRadius),
                (y + (mItemHeight - selectedRadius) / 2 + selectedRadius),
                6.dpToPx().toFloat(), 6.dpToPx().toFloat(), mSelectedPaint
            )
        }
        return true
    }

    override fun onDrawText(
        canvas: Canvas?,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean,
    ) {
        val cx = x + (mItemWidth / 2.0f)
        Log.d(TAG, "onDrawText ........." + calendar)

        // Days failing either check still reach drawText, but with a transparent colour, so
        // nothing shows.
        if (calendar.isCurrentMonth && isInRange(calendar)) {
            if (calendar.isCurrentDay) {
                mCurMonthTextPaint.color =
                    if (isSelected) Color.WHITE else accentColor

                val selectedRadius = Math.min(mItemWidth, mItemHeight) / 5.0f * 3
                // The outline is drawn before the text so the number lands on top of it.
                canvas?.drawRoundRect(
                    (x + (mItemWidth - selectedRadius) / 2), (y + (mItemHeight - selectedRadius) / 2),
                    (x + (mItemWidth - selectedRadius) / 2 + selectedRadius),
                    (y + (mItemHeight - selectedRadius) / 2 + selectedRadius),
                    6.dpToPx().toFloat(), 6.dpToPx().toFloat(), selectPaint
                )
            } else {

                mCurMonthTextPaint.color =
                    if (isSelected) Color.WHITE else Color.BLACK
            }
        } else {
            mCurMonthTextPaint.color = Color.TRANSPARENT
        }

        canvas?.drawText(
            calendar.day.toString(),
            cx, (mTextBaseLine + y), mCurMonthTextPaint
        )
    }

}
