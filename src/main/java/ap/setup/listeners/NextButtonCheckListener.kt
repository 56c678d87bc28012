/*
 * Enables the next button of a DistributeTypeActivity only while the watched compound button is
 * checked.
 */
package ap.setup.listeners

import android.widget.CompoundButton
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.ap.DistributeTypeActivity
import com.garnerix.base.widgets.component.button.ActionButton

class NextButtonCheckListener(
    private val activity: DistributeTypeActivity
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The button is looked up again on every change rather than cached.
        activity.findViewById<ActionButton>(R.id.btn_next).isEnabled = isChecked
    }
}
