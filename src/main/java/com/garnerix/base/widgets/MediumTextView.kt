/*
 * A text view whose paint draws synthetic bold text, set once in the constructor that covers every
 * overload.
 */
package com.garnerix.base.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MediumTextView : AppCompatTextView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.isFakeBoldText = true
    }
}
