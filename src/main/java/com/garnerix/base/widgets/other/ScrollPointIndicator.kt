package com.garnerix.base.widgets.other

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.garnerix.base.ext.dpToPx

/**
 * A row of dots under a ViewPager2, one per page, the current one highlighted. It follows the
 * pager through [pageChangeCallback]; [setupWithViewPager2] sets the page count.
 */
class ScrollPointIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var count = 0
    private var position = 0f
    private val radius = 3.dpToPx().toFloat()
    private val gap = 10.dpToPx().toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this@ScrollPointIndicator.position = position + positionOffset
            invalidate()
        }
    }

    fun setupWithViewPager2(count: Int) {
        this.count = count
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (radius * 2 + paddingTop + paddingBottom).toInt() + 8.dpToPx()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        // A single page needs no indicator.
        if (count < 2) return
        val start = (width - (count - 1) * gap) / 2
        val y = height / 2f
        paint.color = Color.LTGRAY
        for (i in 0 until count) canvas.drawCircle(start + i * gap, y, radius, paint)
        paint.color = Color.DKGRAY
        canvas.drawCircle(start + position * gap, y, radius, paint)
    }
}
