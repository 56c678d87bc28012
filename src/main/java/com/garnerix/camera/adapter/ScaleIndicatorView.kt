package com.garnerix.camera.adapter

import android.content.Context
import android.util.TypedValue
import com.garnerix.base.ext.dpToPx
import com.garnerix.camera.R
import com.blankj.utilcode.util.ColorUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class ScaleIndicatorView(context: Context?) : SimplePagerTitleView(context) {
    init {
        normalColor = ColorUtils.getColor(R.color.c_818284)
        selectedColor = ColorUtils.getColor(com.garnerix.base.R.color.color_3C3C3C)
        val attrs = intArrayOf(android.R.attr.selectableItemBackground)
        val typedArray = context?.theme?.obtainStyledAttributes(TypedValue().resourceId, attrs)
        typedArray?.recycle()
        isClickable = true
        // Uses 13 dp horizontal padding and 16 sp text.
        setPadding(13.dpToPx(), 0, 13.dpToPx(), 0)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

    }

    /**
     * onEnter and onLeave are empty, so the color and weight change only here and in onSelected,
     * with no gradual change by percent while swiping.
     */
    override fun onDeselected(index: Int, total: Int) {
        setTextColor(normalColor)
        paint.isFakeBoldText = false
    }

    override fun onEnter(index: Int, total: Int, percent: Float, isLeftToRight: Boolean) {}


    /**
     * Makes the text fake bold in the selected color, and onDeselected reverts this.
     */
    override fun onSelected(index: Int, total: Int) {
        setTextColor(selectedColor)
        paint.isFakeBoldText = true
    }

    override fun onLeave(index: Int, total: Int, percent: Float, isLeftToRight: Boolean) {}

}
