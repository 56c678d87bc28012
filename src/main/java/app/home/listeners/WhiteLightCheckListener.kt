/*
 * Does for the white-light scene what the color listener does for color: type 0 serves the
 * brightness switch and any other type serves the color-temperature switch. Each dims its own
 * slider to alpha 0.3 while off.
 */
package app.home.listeners

import android.widget.CompoundButton
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.scene.WhiteLightFragment
import com.garnerix.base.widgets.ColorTemperatureSeekBar
import com.garnerix.base.widgets.ProgressSeekBar
import com.garnerix.base.widgets.component.button.SwitchButton

class WhiteLightCheckListener(private val fragment: WhiteLightFragment, private val type: Int) : CompoundButton.OnCheckedChangeListener {

    companion object{
        const val sentinel=0
    }
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (type) {
            sentinel -> {
                fragment.view!!.findViewById<ProgressSeekBar>(R.id.seekBar_light).alpha = if (isChecked) 1.0F else 0.3F
                // Turning one switch off reports the other switch's state, and turning one on
                // reports true. The fragment's checkListener therefore gets false only when
                // brightness and color temperature are both off.
                fragment.checkListener?.onCheckChanged(if (!isChecked) fragment.view!!.findViewById<SwitchButton>(R.id.sb_color_temp).isChecked else isChecked)
            }
            else -> {
                fragment.view!!.findViewById<ColorTemperatureSeekBar>(R.id.seekBar_color_temp).alpha = if (isChecked) 1.0F else 0.3F
                fragment.checkListener?.onCheckChanged(if (!isChecked) fragment.view!!.findViewById<SwitchButton>(R.id.sb_light).isChecked else isChecked)
            }
        }
    }
}
