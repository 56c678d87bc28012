/*
 * Draws a pair of 1dp horizontal lines below each visible RecyclerView item except the last, on
 * top of the item content. The lines are inset by marginStart from the left edge and by marginEnd
 * from the right.
 */
package com.garnerix.base.common

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.dpToPxFloat
import com.blankj.utilcode.util.SizeUtils

// 双线分隔：顶部（#F4F6F7） 底部（#D9DDE5）
class NPItemDecoration(
    val marginStart:Float = 44.dpToPxFloat(),
    val  marginEnd:Float = 47.dpToPxFloat())
    : RecyclerView.ItemDecoration() {

    private val topLineColor = Color.parseColor("#F4F6F7")
    private val bottomLineColor = Color.parseColor("#D9DDE5")
    private val topLineWidth = SizeUtils.dp2px(1f).toFloat()
    private val bottomLineWidth = SizeUtils.dp2px(1f).toFloat()
    /**
     * One Paint is shared, so its color and width are set again before each line.
     */
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val childCount = parent.childCount
        // Stopping one short leaves the last visible child without lines; with no children the
        // range is empty.
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)

            // 设置顶部线条的画笔颜色和宽度
            paint.color = topLineColor
            paint.strokeWidth = topLineWidth

            // 绘制顶部线条
            val topY = child.bottom.toFloat()
            c.drawLine(marginStart, topY, parent.width - marginEnd, topY, paint)

            // 设置分隔线的画笔颜色和宽度
            paint.color = bottomLineColor
            paint.strokeWidth = bottomLineWidth

            // 绘制分隔线
            val bottomY = child.bottom.toFloat() + 1.dpToPx()
            c.drawLine(marginStart, bottomY, parent.width - marginEnd, bottomY, paint)
        }
    }

}
