/*
 * Hosts a MaterialButtonToggleGroup inflated from view_three_way_switch into this FrameLayout and
 * exposes its checked events. Init registers a logging listener, and callers add more through
 * setOnButtonCheckedListener. Every listener, the logging one included, is removed when the view
 * is detached from the window.
 */
package com.garnerix.miya.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.garnerix.base.ext.log
import com.garnerix.miya.R
import com.google.android.material.button.MaterialButtonToggleGroup

/**
 * @des:3嘴开关的View
 */

class ThreeWaySwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_three_way_switch, this)
        val group = findViewById<MaterialButtonToggleGroup>(R.id.toggleButtonGroup)
        // Each check change is logged with the button id and whether it is now checked.
        group.addOnButtonCheckedListener { _, checkedId, isChecked ->
            log("checkedId = $checkedId, isChecked = $isChecked")
        }
    }

    /**
     * Adds rather than replaces, so calling twice keeps both listeners; listeners cleared by a
     * detach must be added again after reattaching.
     */
    fun setOnButtonCheckedListener(onButtonCheckedListener: MaterialButtonToggleGroup.OnButtonCheckedListener) {
        val group = findViewById<MaterialButtonToggleGroup>(R.id.toggleButtonGroup)
        group.addOnButtonCheckedListener(onButtonCheckedListener)
    }

    override fun onDetachedFromWindow() {
        val group = findViewById<MaterialButtonToggleGroup>(R.id.toggleButtonGroup)
        group.clearOnButtonCheckedListeners()
        super.onDetachedFromWindow()
    }

}
