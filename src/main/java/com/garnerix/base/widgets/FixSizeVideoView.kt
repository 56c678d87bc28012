/*
 * Lets the parent's measure specs set the video view's size instead of the size worked out from
 * the video, using the app screen width and a 130dp height as fallbacks.
 */
package com.garnerix.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

class FixSizeVideoView : VideoView {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //重新计算控件的宽高
        val width = getDefaultSize(ScreenUtils.getAppScreenWidth(), widthMeasureSpec)
        // getDefaultSize returns the fallback only when the spec is UNSPECIFIED and the spec's own
        // size for AT_MOST or EXACTLY, so the size from super.onMeasure is always replaced.
        val height = getDefaultSize(SizeUtils.dp2px(130f), heightMeasureSpec)

        setMeasuredDimension(width, height)
    }
}
