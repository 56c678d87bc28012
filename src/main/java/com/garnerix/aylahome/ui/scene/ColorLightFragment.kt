/*
 * Shows brightness, hue and saturation controls for a color light in a scene group, and turns them
 * back into ability values. initView reads the group's abilities and saved sub-values from an
 * activity-scoped AbilityValueViewModel, then sets up the seekbar, color picker and two switches.
 * Touching the picker or the seekbar turns on its switch. whiteValue and saturation hold values
 * between setup and output. Each clearFlow emission reads the current controls, keeps only the
 * parts whose switch is on, and sends them to emitGroupAction.
 */
package com.garnerix.aylahome.ui.scene

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garnerix.aylahome.R
import app.home.listeners.ColorLightCheckListener
import com.garnerix.aylahome.viewmodel.AbilityValueViewModel
import com.garnerix.base.bean.AbilitySubCodeEnum
import com.garnerix.base.bean.AbilityValue
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.widgets.ColorPickView
import com.garnerix.base.widgets.ProgressSeekBar
import com.garnerix.base.widgets.component.button.SwitchButton
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Fragment for the color-light controls. On each clearFlow emission it builds a map of ability
 * values to string values, covering only the parts whose switches are on, and passes it to
 * emitGroupAction.
 */
// The default gives the no-argument constructor that the system uses to rebuild the fragment.
class ColorLightFragment(val checkListener: WhiteLightFragment.OnCheckListener? = null) : BaseFragment(),
    ColorPickView.OnColorPickListener {
    /**
     * Holds the saved COLOR_VALUE sub-value: 0 when it is empty, null when it is not numeric. It
     * is sent only when the picker's color is -1.
     */
    private var whiteValue: Int? = DEFAULT_INDEX //白色亮度
    /**
     * Holds the saved SATURATION sub-value, or a value from onColorPicked, and is sent for the
     * saturation ability.
     */
    private var saturation: Int? = DEFAULT_INDEX //饱和度
    /**
     * Scoped to the activity, so groupAbility and clearFlow are shared with other fragments of the
     * same activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(AbilityValueViewModel::class.java)
    }
    companion object {
        const val DEFAULT_INDEX = 0
    }
    override fun getLayoutId() = R.layout.fragment_cool_light

    /**
     * Any pick turns the color switch on and restores the picker to full opacity, so a dimmed
     * picker becomes active again.
     */
    override fun onColorPicked(color: Int) {
        if (!requireView().findViewById<SwitchButton>(R.id.sb_color_value).isChecked) {
            requireView().findViewById<SwitchButton>(R.id.sb_color_value).isChecked = true
        }
        //颜色调整
        if (requireView().findViewById<ColorPickView>(R.id.colorPick).alpha != 1f) {
            requireView().findViewById<ColorPickView>(R.id.colorPick).alpha = 1f
        }
        if (color != -1) {
            this.saturation = color
        }
    }

    /**
     * Recycles the picker's bitmap to free its memory, then clears the reference so the recycled
     * bitmap is not drawn again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<ColorPickView>(R.id.colorPick).bitmap?.recycle()
        requireView().findViewById<ColorPickView>(R.id.colorPick).bitmap = null
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).setIcon(R.drawable.ic_adjust_brig)
        requireView().findViewById<ColorPickView>(R.id.colorPick).setColorListener(this)
        checkListener?.onCheckChanged(false)
        // Index 0 goes with the brightness switch and index 1 with the color switch.
        requireView().findViewById<SwitchButton>(R.id.sb_light)
            .setOnCheckedChangeListener(ColorLightCheckListener(this, 0))
        requireView().findViewById<SwitchButton>(R.id.sb_color_value)
            .setOnCheckedChangeListener(ColorLightCheckListener(this, 1))
        val valueList = viewModel.groupAbility.abilities
        valueList.forEach { value ->
            when {
                //冷暖亮灯
                value.abilitySubCode == AbilitySubCodeEnum.COLOR_LIGHT.value -> {
                    value.setup?.apply {
                        // When setup is missing a field or holds non-numeric text, the range falls
                        // back to 1..100 with step 1.
                        val max = this.max?.toIntOrNull() ?: 100
                        val min = this.min?.toIntOrNull() ?: 1
                        val step = this.step?.toIntOrNull() ?: 1

                        var colorLight = -1
                        val lightValue = viewModel.getSubValue(AbilitySubCodeEnum.COLOR_LIGHT.value)
                        // A null sub-value leaves the switch as it is and colorLight at -1. An
                        // empty one turns the switch off.
                        if (lightValue != null) {
                            if (lightValue.isNotEmpty()) {
                                colorLight = lightValue.toInt()
                                requireView().findViewById<SwitchButton>(R.id.sb_light).isChecked =
                                    true
                            } else {
                                requireView().findViewById<SwitchButton>(R.id.sb_light).isChecked =
                                    false
                                colorLight = -1
                            }
                        }
                        // A missing or out-of-range value falls back to half of max. For example,
                        // saved "150" with max 100 becomes 50.
                        if (colorLight == -1 || colorLight !in min..max) {
                            colorLight = (max) / 2
                        }
                        // Shows the value as a percentage of max, rounded to two decimals before
                        // scaling. For example, 37 of max 90 gives 0.41, which shows as 41.
                        requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).setTextValue(
                            BigDecimal(colorLight).divide(BigDecimal(max), 2, RoundingMode.HALF_UP)
                                .multiply(BigDecimal(100)).toInt()
                        )
                        requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).max = max
                        // Below API 26 the bar keeps its default min.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).min = min
                        }
                        requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).setMinValue(1)
                        requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).progress = colorLight
                        requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).setStep(step)
                        requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light)
                            .setIcon(R.drawable.ic_adjust_brig)
                        requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light)
                            .setOnCallback(object : ProgressSeekBar.OnCallback {
                                // Moving the bar turns the brightness switch on and undims the
                                // bar, so the new value is sent on the next clearFlow emission.
                                override fun onResult(value: Int) {
                                    if (!requireView().findViewById<SwitchButton>(R.id.sb_light).isChecked) {
                                        requireView().findViewById<SwitchButton>(R.id.sb_light).isChecked = true
                                    }
                                    if (requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).alpha != 1f) {
                                        requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).alpha =
                                            1f
                                    }
                                }
                            })
                    }
                }
                //色彩调节
                value.abilitySubCode == AbilitySubCodeEnum.COLOR_VALUE.value -> {
                    // A non-empty value enables the picker at full opacity. An empty value dims it
                    // to 0.3 and turns its switch off. A null value changes nothing.
                    val colorValue =
                        viewModel.getSubValue(AbilitySubCodeEnum.COLOR_VALUE.value)?.apply {
                            val enable = if (this.isNotEmpty()) {
                                requireView().findViewById<ColorPickView>(R.id.colorPick).alpha =
                                    1f
                                true
                            } else {
                                requireView().findViewById<ColorPickView>(R.id.colorPick).alpha =
                                    0.3f
                                false
                            }
                            requireView().findViewById<SwitchButton>(R.id.sb_color_value).isChecked =
                                enable
                        }
                    if (colorValue != null) {
                        whiteValue = if (colorValue.isEmpty()) {
                            DEFAULT_INDEX
                        } else {
                            // Non-numeric text gives null, which is later sent as 0.
                            colorValue.toIntOrNull()
                        }
                    }

                    //饱和度
                    viewModel.getSubValue(AbilitySubCodeEnum.SATURATION.value)?.apply {
                        // Same rule as whiteValue: empty gives 0, and non-numeric text gives null,
                        // which is sent as 0.
                        this@ColorLightFragment.saturation = if (this.isNotEmpty()) {
                            this.toIntOrNull()
                        } else {
                            DEFAULT_INDEX
                        }
                    }
                }
            }
        }
        // Runs for the fragment's lifecycle and rebuilds the result from the live controls on each
        // emission.
        lifecycleScope.launch {
            viewModel.clearFlow.collect {
                // Clamps the progress up to the bar's min, so the value sent is never below the
                // bar's range.
                var progress = requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).progress
                if (progress < requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).min) {
                    progress = requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).min
                }
                // Only parts whose switch is checked go into the map. Unchecked parts are left out
                // instead of being sent with defaults.
                val abilityResult = mutableMapOf<AbilityValue, String>()
                if (requireView().findViewById<SwitchButton>(R.id.sb_light).isChecked) {
                    viewModel.groupAbility.abilities
                        .find { it.abilitySubCode == AbilitySubCodeEnum.COLOR_LIGHT.value }?.apply {
                            abilityResult[this] = progress.toString()
                        }
                }
                if (requireView().findViewById<SwitchButton>(R.id.sb_color_value).isChecked) {
                    //色彩调节
                    viewModel.groupAbility.abilities
                        .find { it.abilitySubCode == AbilitySubCodeEnum.COLOR_VALUE.value }
                        ?.apply {
                            //颜色
                            val rgb =
                                requireView().findViewById<ColorPickView>(R.id.colorPick).color
                            // When the picker color is -1, the saved whiteValue is sent instead of
                            // a hue.
                            if (rgb == -1) {
                                abilityResult[this] = (this@ColorLightFragment.whiteValue ?: 0).toString()
                            } else {
                                //色相
                                val hsv = FloatArray(3)
                                Color.colorToHSV(rgb, hsv)
                                // Sends the hue in whole degrees. For example, pure green
                                // 0xFF00FF00 gives hsv[0] = 120, which is sent as "120".
                                abilityResult[this] = hsv[0].roundToInt().toString()
                            }
                        }

                    //饱和度
                    viewModel.groupAbility.abilities
                        .find { it.abilitySubCode == AbilitySubCodeEnum.SATURATION.value }
                        ?.apply {
                            // Saturation goes out only together with the color part, because it
                            // sits under the color switch's check.
                            abilityResult[this] = (this@ColorLightFragment.saturation ?: 0).toString()
                        }
                }

                // Emits even when both switches are off, in which case the map is empty.
                viewModel.emitGroupAction(abilityResult)
            }
        }
    }
}
