/*
 * Draws a 1dp separator line along the bottom edge of every child view currently in the
 * RecyclerView, painted after the children so it lies on top of them.
 */
package com.garnerix.base.widgets.popup

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.ext.dpToPx

class ItemDecoration : RecyclerView.ItemDecoration() {

    private val paint =
        Paint().apply {
            //线的颜色
            color = Color.parseColor("#4A5360")
        }

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val childCount = parent.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childAt = parent.getChildAt(i)
                // The rect covers the child's full width and its last 1dp, so it overlaps the
                // content instead of adding spacing.
                c.drawRect(
                    childAt.left.toFloat(),
                    childAt.bottom - dpToPx(1).toFloat(),
                    childAt.right.toFloat(),
                    childAt.bottom.toFloat(),
                    paint,
                )
            }
        }
    }
}
