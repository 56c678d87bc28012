/*
 * Sets up the white-light controls in initView from the group abilities held in the
 * activity-scoped view model. The LIGHT ability drives a percentage bar and the COLOR_TEMPERATURE
 * ability drives a Kelvin bar, each paired with a switch seeded from the stored sub-value. Moving
 * either bar turns its switch on and restores full opacity. A collector then reads the bars and
 * labels on each clearFlow emission and hands them to emitGroupAction. Because every control is
 * looked up through requireView, these steps only work while the view exists.
 */
package com.garnerix.aylahome.ui.scene

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.home.listeners.WhiteLightCheckListener
import com.garnerix.aylahome.R
import com.garnerix.aylahome.viewmodel.AbilityValueViewModel
import com.garnerix.base.bean.AbilitySubCodeEnum
import com.garnerix.base.bean.AbilityValue
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.widgets.ColorTemperatureSeekBar
import com.garnerix.base.widgets.ProgressSeekBar
import com.garnerix.base.widgets.component.button.SwitchButton
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Edits brightness and colour temperature for the view model's group ability, and on each
 * clearFlow emission sends the values whose switches are on.
 */
// The default gives the no-argument constructor that the system uses to rebuild the fragment.
class WhiteLightFragment(internal val checkListener: OnCheckListener? = null) : BaseFragment() {
    /**
     * The constructor listener is called with false at the start of initView, before the stored
     * values set the switches.
     */
    interface OnCheckListener {
        fun onCheckChanged(isChecked: Boolean)
    }

    /**
     * The view model is scoped to the activity, so this fragment shares one instance with the
     * activity and any other fragment that asks for it the same way; it is created lazily on first
     * use in initView.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(AbilityValueViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.fragment_white_light

    /**
     * Recycles the bitmap held by the colour-temperature bar and clears the reference, so the bar
     * cannot draw a recycled bitmap later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (requireView().findViewById<ColorTemperatureSeekBar>(R.id.seekBar_color_temp)).let {
            it.bitmap?.recycle()
            it.bitmap = null
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun initView(view: View, savedInstanceState: Bundle?) {
        checkListener?.onCheckChanged(false)
        // The second argument marks which switch the listener serves: 0 for brightness and 1 for
        // colour temperature.
        requireView().findViewById<SwitchButton>(R.id.sb_light).setOnCheckedChangeListener(
            WhiteLightCheckListener(
                this,
                0
            )
        )
        requireView().findViewById<SwitchButton>(R.id.sb_color_temp).setOnCheckedChangeListener(
            WhiteLightCheckListener(
                this,
                1
            )
        )
        // Only LIGHT and COLOR_TEMPERATURE sub-codes are handled; if the group lacks one of them,
        // that bar keeps its layout defaults and no callback.
        viewModel.groupAbility.abilities.forEach {
            when (it.abilitySubCode) {
                AbilitySubCodeEnum.LIGHT.value -> {
                    val setup = it.setup
                    if (setup == null) {
                        // This returns from the forEach lambda only, so a LIGHT ability without
                        // setup leaves the brightness bar unconfigured while later abilities are
                        // still processed.
                        return@forEach
                    }
                    // Setup bounds arrive as strings, and a missing or unparsable value falls back
                    // to max 100, min 1 and step 1.
                    val max = setup?.max?.toIntOrNull() ?: 100
                    val minHardcode = 1
                    val min = setup?.min?.toIntOrNull() ?: minHardcode
                    val step = setup?.step?.toIntOrNull() ?: 1
                    // -1 means no stored value. A null result from getSubValue leaves the switch
                    // untouched, an empty string turns it off, and a non-numeric string makes
                    // toInt throw.
                    var subValue: Int? = -1
                    viewModel.getSubValue(AbilitySubCodeEnum.LIGHT.value)?.let {
                        if (it.isNotEmpty()) {
                            subValue = it.toInt()
                            requireView().findViewById<SwitchButton>(R.id.sb_light)
                                .setChecked(true)
                        } else {
                            requireView().findViewById<SwitchButton>(R.id.sb_light)
                                .setChecked(false)
                        }
                    }
                    // An absent or out-of-range value becomes half of max; for example, max 100
                    // with a stored 150 gives 50.
                    if (subValue == -1 || subValue!! < min || subValue!! > max) {
                        subValue = max / 2
                    }
                    // Current value shown as a percentage of max
                    val showValue =
                        BigDecimal(subValue!!).divide(BigDecimal(max), 2, RoundingMode.HALF_UP)
                            .multiply(BigDecimal(100)).toInt()
                    // With value 37 and max 254, the quotient 0.1456 rounds to 0.15 at two decimal
                    // places, so the bar shows 15.
                    requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light)
                        .setTextValue(showValue)
                    requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).max = max
                    // SeekBar.min exists only from API 26, so it is set only on those versions.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).min =
                            min
                    }
                    // setMinValue always receives 1, independent of the setup minimum.
                    requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light)
                        .setMinValue(minHardcode)
                    requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light)
                        .setProgress(subValue!!)
                    requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).setStep(
                        step
                    )
                    requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light)
                        .setIcon(R.drawable.icon_seekbar_light)
                    // Any result reported by the bar forces the brightness switch on and brings
                    // the bar back to full opacity if something dimmed it.
                    requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light)
                        .setOnCallback(object : ProgressSeekBar.OnCallback {

                            override fun onResult(progress: Int) {
                                if (!requireView().findViewById<SwitchButton>(R.id.sb_light).isChecked)
                                    requireView().findViewById<SwitchButton>(R.id.sb_light).isChecked =
                                        true
                                if (requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).alpha != 1f)
                                    requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).alpha =
                                        1f
                            }

                        })
                }
                // Unlike LIGHT, a null setup is accepted here and the defaults are max 100, min 0
                // and step 1.
                AbilitySubCodeEnum.COLOR_TEMPERATURE.value -> {
                    val setup = it.setup
                    val max = setup?.max?.toIntOrNull() ?: 100
                    val min = setup?.min?.toIntOrNull() ?: 0
                    val step = setup?.step?.toIntOrNull() ?: 1
                    var subValue: Int? = -1
                    viewModel.getSubValue(AbilitySubCodeEnum.COLOR_TEMPERATURE.value)?.let {
                        if (it.isNotEmpty()) {
                            subValue = it.toInt()
                            requireView().findViewById<SwitchButton>(R.id.sb_color_temp)
                                .setChecked(true)
                        } else {
                            requireView().findViewById<SwitchButton>(R.id.sb_color_temp)
                                .setChecked(false)
                        }
                    }
                    // The fallback is the midpoint of the range; for example, min 2700 and max
                    // 6500 give 4600.
                    if (subValue == -1 || subValue!! < min || subValue!! > max) {
                        subValue = (max + min) / 2
                    }
                    // Shown value is rounded to the nearest step
                    requireView().findViewById<TextView>(R.id.tv_color_temp_value).text =
                        String.format(
                            Locale.US,
                            "%dK",
                            ((1.0f * subValue!!).div(step)).roundToInt() * step
                        )
                    // The bar runs from 0 to max minus min, so it stores an offset; with value
                    // 4600 and min 2700, progress is 1900 out of 3800.
                    requireView().findViewById<ColorTemperatureSeekBar>(R.id.seekBar_color_temp)
                        .progress = subValue!! - min
                    requireView().findViewById<ColorTemperatureSeekBar>(R.id.seekBar_color_temp)
                        .max = max - min
                    // The listener is attached after progress is set, so seeding the bar does not
                    // fire it and force the switch on.
                    requireView().findViewById<ColorTemperatureSeekBar>(R.id.seekBar_color_temp)
                        .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(
                                seekBar: SeekBar?,
                                progress: Int,
                                fromUser: Boolean
                            ) {
                                // The label holds the chosen temperature in Kelvin, and clearFlow
                                // reads it back. With progress 1930, min 2700 and step 100,
                                // 4630/100 = 46.3 rounds to 46, which shows "4600K".
                                requireView().findViewById<TextView>(R.id.tv_color_temp_value).text =
                                    String.format(
                                        Locale.US,
                                        "%dK",
                                        ((1.0f * (progress + min)).div(step)).roundToInt() * step
                                    )
                                // Every progress change, including one set from code after this
                                // point, turns the colour-temperature switch on.
                                if (!requireView().findViewById<SwitchButton>(R.id.sb_color_temp).isChecked)
                                    requireView().findViewById<SwitchButton>(R.id.sb_color_temp).isChecked =
                                        true
                                if (requireView().findViewById<ColorTemperatureSeekBar>(R.id.seekBar_color_temp).alpha != 1f) {
                                    requireView().findViewById<ColorTemperatureSeekBar>(R.id.seekBar_color_temp).setAlpha(
                                        1f
                                    )
                                }
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {

                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                            }

                        })
                }
                else -> {}
            }
        }

        // The collector runs in the fragment's lifecycleScope and keeps collecting until that
        // scope is cancelled.
        lifecycleScope.launch {
            // On each emission, pass the checked abilities with their current values to the view model
            viewModel.clearFlow.collect {
                var lightProgress =
                    requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).progress
                // Progress below the bar's minimum is raised to that minimum before it is sent.
                if (lightProgress < requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).min)
                    lightProgress =
                        requireView().findViewById<ProgressSeekBar>(R.id.seekBar_light).min
                // Insertion order is kept, so brightness comes before temperature; if both
                // switches are off, the map stays empty.
                val abilities = LinkedHashMap<AbilityValue, String>()
                if (requireView().findViewById<SwitchButton>(R.id.sb_light).isChecked) {
                    viewModel.groupAbility.abilities
                        .find { it.abilitySubCode == AbilitySubCodeEnum.LIGHT.value }?.let {
                            abilities[it] = lightProgress.toString()
                        }
                }
                if (requireView().findViewById<SwitchButton>(R.id.sb_color_temp).isChecked) {
                    viewModel.groupAbility.abilities
                        .find { it.abilitySubCode == AbilitySubCodeEnum.COLOR_TEMPERATURE.value }
                        ?.let {
                            // The label text without its "K" is sent, which is the step-rounded
                            // value rather than the raw bar position; for example, "4600K" becomes
                            // "4600".
                            abilities[it] =
                                requireView().findViewById<TextView>(R.id.tv_color_temp_value).text.removeSuffix(
                                    "K"
                                ).toString()
                        }
                }
                // The map is passed on every emission, even when it is empty.
                viewModel.emitGroupAction(abilities)
            }
        }
    }
}
