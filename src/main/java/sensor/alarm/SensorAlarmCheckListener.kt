/*
 * Reacts to two switches on the sensor alarm settings screen, chosen by mode. Mode 0 passes the
 * checked state to updateViewsEnabled. Any other mode shows the timer range row when checked and
 * hides it when unchecked.
 */
package sensor.alarm

import android.widget.CompoundButton
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.setting.SensorAlarmSettingActivity
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.component.item.MultiItemView

class SensorAlarmCheckListener(private val activity: SensorAlarmSettingActivity, private val mode:Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> {
                activity.updateViewsEnabled(isChecked)
            }

            else -> {
                activity.findViewById<MultiItemView>(R.id.item_timer_range).setVisible(isChecked)
            }
        }
    }

}
