package com.garnerix.base.widgets.other

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView showing a whole number that rolls from its current value to a new one.
 */
class RollingNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var number = 0

    /** How far the digits have rolled, 0 to 1, as an animator drives it. */
    var animationProgress = 0f
    private var animator: ValueAnimator? = null

    /**
     * Rolls to [value] over 500 ms; the same value again changes nothing.
     */
    fun setNumber(value: Int) {
        if (value == number && text.isNotEmpty()) return
        val from = (animator?.takeIf { it.isRunning }?.animatedValue as? Int) ?: number
        animator?.cancel()
        animator = ValueAnimator.ofInt(from, value).apply {
            duration = 500
            addUpdateListener { text = (it.animatedValue as Int).toString() }
            start()
        }
        number = value
    }
}
