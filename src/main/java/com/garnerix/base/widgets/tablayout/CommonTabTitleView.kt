/*
 * A MagicIndicator pager tab title with gray normal and dark selected text, 13 dp horizontal
 * padding, 18 sp text and the theme's selectable background. Selecting the tab switches the text
 * color and turns fake bold on, and deselecting it reverses both.
 */
package com.garnerix.base.widgets.tablayout

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue
import com.garnerix.base.R
import com.garnerix.base.ext.dpToPx
import com.blankj.utilcode.util.ColorUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class CommonTabTitleView(context: Context?) : SimplePagerTitleView(context) {

    init {
        normalColor = ColorUtils.getColor(R.color.text_gray)
        selectedColor = ColorUtils.getColor(R.color.color_3C3C3C)
        makeBackground(context)
        isClickable = true
        setPadding(13.dpToPx(), 0, 13.dpToPx(), 0)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    /**
     * Resolves selectableItemBackground from the context's theme; without a context or theme the
     * TypedArray is null, so the background is set to null.
     */
    private fun makeBackground(context: Context?) {
        val attrs = intArrayOf(android.R.attr.selectableItemBackground)
        val theme = context?.theme
        val a: TypedArray? = if (context != null && theme != null) {
            val resId = TypedValue().resourceId
            theme.obtainStyledAttributes(resId, attrs)
        } else {
            null
        }
        //获取自定义属性
        val drawable: Drawable? = a?.getDrawable(0)
        //释放资源
        a?.recycle()
        background = drawable
    }

    /**
     * index and totalCount are ignored. Selection changes only the color and fake bold, and fake
     * bold keeps the typeface the same.
     */
    override fun onSelected(index: Int, totalCount: Int) {
        //选中
        setTextColor(selectedColor)
        paint.isFakeBoldText = true
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        //未选中
        setTextColor(normalColor)
        paint.isFakeBoldText = false
    }
}
