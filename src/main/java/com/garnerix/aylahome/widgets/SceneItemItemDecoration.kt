/*
 * Paints a white card behind the RecyclerView's visible rows and a thin divider across the top of
 * the first visible row. onDraw runs before the rows are drawn, so the white fill sits under them,
 * and the last visible row gets rounded bottom corners. onDrawOver runs after the rows are drawn,
 * so the divider sits on top of the first row's content.
 */
package com.garnerix.aylahome.widgets

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.ext.dpToPx

class SceneItemItemDecoration : RecyclerView.ItemDecoration {

    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    private val dividerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#F5F5F5")
    }

    /**
     * Radii follow the Path.addRoundRect order of x,y pairs for the top-left, top-right,
     * bottom-right and bottom-left corners. The constructor fills only indexes 4 to 7, so only the
     * bottom corners are rounded, by 8dp.
     */
    private val cornerRadii = FloatArray(8)

    private val clipPath = Path()

    constructor() : super() {
        val radius = 8.dpToPx().toFloat()
        cornerRadii[4] = radius
        cornerRadii[5] = radius
        cornerRadii[6] = radius
        cornerRadii[7] = radius
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        if (childCount > 0) {
            (0 until childCount).forEach { position ->
                val child = parent.getChildAt(position)
                // Compares against the last visible child, not the last adapter item, so when the
                // list is scrolled the bottom row on screen is also drawn rounded.
                if (position == parent.childCount - 1) {
                    clipPath.reset()
                    clipPath.addRoundRect(
                        child.left.toFloat(),
                        child.top.toFloat(),
                        child.right.toFloat(),
                        child.bottom.toFloat(),
                        cornerRadii, Path.Direction.CW
                    )
                    canvas.drawPath(clipPath, backgroundPaint)
                } else {
                    canvas.drawRect(
                        child.left.toFloat(),
                        child.top.toFloat(),
                        child.right.toFloat(),
                        child.bottom.toFloat(),
                        backgroundPaint
                    )
                }
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        parent.getChildAt(0)?.let { child ->
            if (child.findViewWithTag<View>("scene_item_placeholder") == null) {
                canvas.drawRect(
                    child.left.toFloat() + 12.dpToPx(),
                    child.top.toFloat(),
                    child.right.toFloat() - 12.dpToPx(),
                    child.top.toFloat() + 1.dpToPx(),
                    dividerPaint
                )
            }
        }
    }

}
