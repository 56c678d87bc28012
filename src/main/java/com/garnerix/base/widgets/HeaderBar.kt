package com.garnerix.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import app.home.ActionClickListener
import com.garnerix.base.R
import com.garnerix.base.ext.dpToPx

/**
 * Title bar with a back button that finishes the hosting activity.
 */
class HeaderBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val padding = 12.dpToPx()
        addView(ImageView(context).apply {
            setImageResource(R.drawable.ic_back)
            setPadding(padding, padding, padding, padding)
            setOnClickListener(ActionClickListener(this@HeaderBar, 16))
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
    }
}
