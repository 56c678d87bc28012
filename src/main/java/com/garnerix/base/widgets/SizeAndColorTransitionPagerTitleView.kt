/*
 * A MagicIndicator tab title that, while pages scroll, blends its colour between normal and
 * selected and scales its text size linearly between normalSize and selectedSize. It also turns on
 * fake bold when selected and off when deselected.
 */
package com.garnerix.base.widgets

import android.content.Context
import android.util.TypedValue
import com.garnerix.base.R
import com.garnerix.base.ext.dpToPx
import com.blankj.utilcode.util.ColorUtils
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class SizeAndColorTransitionPagerTitleView(context: Context, private var selectedSize: Float, private var normalSize: Float) :
    ColorTransitionPagerTitleView(context) {


    init {
        normalColor = ColorUtils.getColor(R.color.font_color_4)
        selectedColor = ColorUtils.getColor(R.color.font_color_6)
        isClickable = true
        val padding = 20.dpToPx()
        setPadding(padding, 0, padding, 0)
        // Starting size is 16sp until the first onEnter or onLeave sets an interpolated one.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        paint.isFakeBoldText = false
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        this.setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor))
        // The size setter takes sp; normal 14 and selected 18 at enterPercent 0.25 give 15.
        this.textSize = ((selectedSize - normalSize) * enterPercent + normalSize)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        paint.setFakeBoldText(true)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        this.setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor))
        // The reverse of onEnter(). With leavePercent 0.5 and sizes 14/18, the size is 16.
        this.textSize = (selectedSize - (selectedSize - normalSize) * leavePercent)
    }
}
