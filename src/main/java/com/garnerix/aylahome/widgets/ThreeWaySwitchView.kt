/*
 * Wraps a MaterialButtonToggleGroup inflated from view_three_way_switch and keeps one button
 * checked at all times. Callers attach listeners through setOnButtonCheckedListener, and every
 * listener on the group is removed when the view is detached from the window.
 */
package com.garnerix.aylahome.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.garnerix.aylahome.R
import com.google.android.material.button.MaterialButtonToggleGroup

class ThreeWaySwitchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_three_way_switch, this)
        findViewById<MaterialButtonToggleGroup>(R.id.toggleButtonGroup).addOnButtonCheckedListener { group, checkedId, isChecked ->
            // 保持至少一个按钮处于选中状态
            if (!isChecked && group.checkedButtonId == View.NO_ID) {
                group.check(checkedId)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Removes every listener on the group, including the one added in init and any added
        // through setOnButtonCheckedListener.
        findViewById<MaterialButtonToggleGroup>(R.id.toggleButtonGroup).clearOnButtonCheckedListeners()
        super.onDetachedFromWindow()
    }

    fun setOnButtonCheckedListener(onButtonCheckedListener: MaterialButtonToggleGroup.OnButtonCheckedListener) {
        findViewById<MaterialButtonToggleGroup>(R.id.toggleButtonGroup).addOnButtonCheckedListener(onButtonCheckedListener)
    }

    companion object {
        val defaultPosition = 0
    }


}
