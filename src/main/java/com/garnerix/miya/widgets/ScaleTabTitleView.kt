/*
 * Title view for the scale tab strip: grey text that turns darker and fake-bold when selected, and
 * whose size moves between 16sp and 17sp as the navigator reports leave and enter progress. The
 * size is 14sp from init until onEnter or onLeave is first called. Its background is read from the
 * theme's selectableItemBackground attribute.
 */
package com.garnerix.miya.widgets

import android.content.Context
import android.util.TypedValue
import com.garnerix.base.ext.dp
import com.garnerix.miya.R
import com.blankj.utilcode.util.ColorUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * @des:带缩放动画的TitleView
 */
class ScaleTabTitleView(context: Context?) : SimplePagerTitleView(context) {

    init {
        normalColor = ColorUtils.getColor(R.color.gray_6)
        selectedColor = ColorUtils.getColor(R.color.gray_3)

        // 获取系统的selectableItemBackground
        val attrs = intArrayOf(android.R.attr.selectableItemBackground)
        val value = TypedValue()
        // The drawable at index 0 of the returned TypedArray becomes the background, and the array
        // is recycled right after, as TypedArray requires.
        val ta = context?.theme?.obtainStyledAttributes(value.resourceId, attrs)
        background = ta?.getDrawable(0)
        ta?.recycle()

        isClickable = true
        setPadding(13.dp(), 0, 13.dp(), 0)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        // Bold is faked on the Paint instead of changing typeface, and onDeselected resets it.
        paint.isFakeBoldText = true
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        paint.isFakeBoldText = false
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // Leaving shrinks the text from 17sp by up to 1sp. For example, leavePercent 0.5 gives
        // 16.5sp, and a full leave gives 16sp.
        val baseSize = 17
        val step = 1
        val percent = step.times(leavePercent)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, baseSize - percent)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        // Mirror of onLeave: enterPercent 0.5 gives 16.5sp and a full enter gives 17sp.
        val baseSize = 16
        val step = 1
        val percent = step.times(enterPercent)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, baseSize + percent)
    }
}
