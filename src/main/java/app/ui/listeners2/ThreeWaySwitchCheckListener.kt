/*
 * Forwards each checked-state change from a MaterialButtonToggleGroup to the switch view's touch
 * extension. It passes a text holding the checked id and whether that button is now checked.
 */
package app.ui.listeners2

import com.garnerix.aylahome.widgets.ThreeWaySwitchView
import com.garnerix.base.ext.touch
import com.google.android.material.button.MaterialButtonToggleGroup

class ThreeWaySwitchCheckListener(val switchView: ThreeWaySwitchView) :
    MaterialButtonToggleGroup.OnButtonCheckedListener {
    override fun onButtonChecked(
        group: MaterialButtonToggleGroup?,
        checkedId: Int,
        isChecked: Boolean
    ) {
        switchView.touch("checkedId = $checkedId, isChecked = $isChecked")
    }
}
