package com.garnerix.base.widgets.shadow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.garnerix.base.ext.dpToPx

/**
 * FrameLayout drawn as a card with a shadow: rounded corners and an elevation. Without a
 * background of its own it gets a white one, which the shadow needs.
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        if (background == null) {
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 12.dpToPx().toFloat()
            }
        }
        elevation = 4.dpToPx().toFloat()
    }
}
