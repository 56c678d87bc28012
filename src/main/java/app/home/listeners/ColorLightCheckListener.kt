/*
 * Dims and reports the two switches of a color-light scene: an instance built with type 0 serves
 * the brightness switch, and any other type serves the color switch. Each one greys its own
 * control to alpha 0.3 when off and then tells the fragment's checkListener whether either switch
 * is still on.
 */
package app.home.listeners

import android.widget.CompoundButton
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.scene.ColorLightFragment
import com.garnerix.aylahome.ui.scene.WhiteLightFragment
import com.garnerix.base.widgets.ColorPickView
import com.garnerix.base.widgets.ProgressSeekBar
import com.garnerix.base.widgets.component.button.SwitchButton

class ColorLightCheckListener(private val fragment: ColorLightFragment, private val type: Int) : CompoundButton.OnCheckedChangeListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (type) {
            DEFAULT_INDEX -> {
                fragment.view!!.findViewById<ProgressSeekBar>(R.id.seekBar_light).alpha = if (isChecked) 1.0F else 0.3F
                // Reports true unless both switches are off. Turning brightness off passes on the
                // color switch's current state, so brightness off with color on still reports
                // true.
                fragment.checkListener?.onCheckChanged(if (!isChecked) fragment.view!!.findViewById<SwitchButton>(R.id.sb_color_value).isChecked else isChecked)
            }
            else -> {
                fragment.view!!.findViewById<ColorPickView>(R.id.colorPick).alpha = if (isChecked) 1.0F else 0.3F
                fragment.checkListener?.onCheckChanged(if (!isChecked) fragment.view!!.findViewById<SwitchButton>(R.id.sb_light).isChecked else isChecked)
            }
        }
    }
}
