/*
 * Paints its own popup background: a filled rounded rectangle starting arrowHeight below the top,
 * plus a small triangle rising into that strip at 60% of the width. The top padding keeps children
 * out of the strip.
 */
package com.garnerix.base.widgets.popup

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import com.garnerix.base.ext.dpToPx

class PopupLayout
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : FrameLayout(context, attrs, defStyleAttr) {
        private val path = Path()
        private val paint =
            Paint().apply {
                color = Color.parseColor("#3E4957")
                style = Paint.Style.FILL
            }
        private val arrowHeight = dpToPx(6).toFloat() // 三角形高度

        private val cornerRadius = dpToPx(4).toFloat()

        init {
            // FrameLayout skips onDraw by default; without this the background and arrow would not
            // be painted.
            setWillNotDraw(false)
            setPadding(0, arrowHeight.toInt(), 0, 0)
        }

        override fun onDraw(canvas: Canvas?) {
            super.onDraw(canvas)
            canvas?.drawRoundRect(
                0f,
                arrowHeight,
                measuredWidth.toFloat(),
                measuredHeight.toFloat(),
                cornerRadius,
                cornerRadius,
                paint,
            )
            // 绘制顶部三角形箭头
            canvas?.drawPoint(measuredWidth * 0.6f, arrowHeight, paint)
            path.reset()
            path.moveTo(0f, 0f)
            // 定义三角形的底和顶点位置
            path.moveTo(measuredWidth * 0.6f, arrowHeight)
            path.rLineTo(
                dpToPx(4).toFloat(),
                -arrowHeight,
            ) // 上升到顶点
            path.rLineTo(dpToPx(4).toFloat(), arrowHeight) // 下降回底
            path.close()
            canvas?.drawPath(path, paint)
        }
    }
