/*
 * Edit text that styles itself in code with a white background, text anchored to the top and focus
 * on touch, whichever constructor the framework or caller uses.
 */
package com.garnerix.base.widgets.component.input

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText
import com.garnerix.base.ext.dpToPx

class InputField : AppCompatEditText {
    /**
     * The shorter constructors delegate with null attrs and defStyleAttr 0, so the styling block
     * always runs.
     */
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // The bottom inset of 40dp against 12dp on top leaves empty space below the text.
        setPadding(24.dpToPx(), 12.dpToPx(), 24.dpToPx(), 40.dpToPx())
        setBackgroundColor(Color.WHITE)
        isFocusable = true
        isFocusableInTouchMode = true
        gravity = Gravity.TOP
    }
}
