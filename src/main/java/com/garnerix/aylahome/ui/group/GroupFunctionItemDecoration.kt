/*
 * Draws two grey 14sp section headings into the list: one above the first row and one above the
 * third. getItemOffsets reserves a 36dp gap above adapter positions 0 and 2, and onDraw paints the
 * headings into those gaps, so the two methods must agree on the same rows and gap height.
 */
package com.garnerix.aylahome.ui.group

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.ext.dpToPx
import com.blankj.utilcode.util.SizeUtils

class GroupFunctionItemDecoration : RecyclerView.ItemDecoration() {
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = SizeUtils.sp2px(14f).toFloat()
        color = Color.parseColor("#A0A7B6")
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Leave room for the section titles above the first and third items
        if (position == 0 || position == 2) {
            outRect.top = 36.dpToPx()
        }
    }

    /**
     * Rows are looked up by on-screen child index, not adapter position, so the headings follow
     * whichever views are currently laid out at child indexes 0 and 2.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAt(0)
        if (first != null) {
            val title = "设备信息"
            // first.top / 2 is the middle of the gap above the first row, and subtracting half of
            // (bottom + top) from the font metrics turns that middle into a baseline. With the
            // 36dp gap, first.top is 36dp and the text is centred at 18dp.
            c.drawText(
                title, 20.dpToPx().toFloat(), first.top / 2f - (textPaint.fontMetrics.bottom + textPaint.fontMetrics.top) / 2, textPaint
            )
        }

        val third = parent.getChildAt(2)
        if (third != null) {
            val title = "功能设置"
            // third.top - 18dp is the middle of the 36dp gap above the third row, worked out the
            // same way as the first heading.
            c.drawText(
                title,
                20.dpToPx().toFloat(),
                third.top - 18.dpToPx() - (textPaint.fontMetrics.bottom + textPaint.fontMetrics.top) / 2,
                textPaint)
        }
    }
}
