/*
 * Reserves 1dp under every item except the last in getItemOffsets and paints that gap in onDraw.
 * Both methods use the same last-item test, so space and line stay in step.
 */
package com.garnerix.base.common

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

// 选择列表的分隔线（#F4F6F7），最后一项下方不画
class SelectItemDecoration : RecyclerView.ItemDecoration() {

    private val lineWidth = SizeUtils.dp2px(1f)
    private val paint = Paint().apply {
        color = Color.parseColor("#F4F6F7")
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With 5 items, only position 4 gets no gap; with no adapter the target is -1.
        val last = parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, 0, if (last) 0 else lineWidth)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == (parent.adapter?.itemCount ?: 0) - 1) continue
            // The rectangle fills exactly the reserved strip, from the child's bottom down by
            // lineWidth.
            val top = child.bottom.toFloat()
            c.drawRect(child.left.toFloat(), top, child.right.toFloat(), top + lineWidth, paint)
        }
    }
}
