/*
 * Tab title whose text grows from 16sp to 20sp and turns bold as it becomes the selected tab, then
 * shrinks back as it leaves.
 */
package com.garnerix.aylahome.widgets

import android.content.Context
import android.util.TypedValue
import com.garnerix.aylahome.R
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class ScaleTabTitleView(context: Context?) : SimplePagerTitleView(context) {

    init {
        normalColor = ColorUtils.getColor(R.color.light_to_dark_gray)
        selectedColor = ColorUtils.getColor(R.color.colorPrimary)
        isClickable = true
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        // An enterPercent of 0.5 gives sp2px(18f); bold turns on only past the halfway point.
        paint.textSize = SizeUtils.sp2px(16 + (4 * enterPercent)).toFloat()
        paint.isFakeBoldText = enterPercent > 0.5f
        invalidate()
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // Mirrors onEnter: a leavePercent of 0.25 gives 19sp, and bold stays on until the halfway
        // point.
        paint.textSize = SizeUtils.sp2px(20 - (4 * leavePercent)).toFloat()
        paint.isFakeBoldText = leavePercent < 0.5f
        invalidate()
    }

}
