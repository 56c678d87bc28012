/*
 * Shows a seek bar for picking a numeric scene value inside the range held by the activity-scoped
 * AbilityValueViewModel, starting from the stored sub value. Whenever the view model's clearFlow
 * emits, the fragment submits the bar's position back to it. The view model is scoped to the
 * hosting activity, so the range, the stored value and the submission all go through that one
 * shared instance.
 */
package com.garnerix.aylahome.ui.scene

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garnerix.aylahome.R
import com.garnerix.aylahome.viewmodel.AbilityValueViewModel
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.widgets.ProgressSeekBar
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class PercentValueFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_scene_step

    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(AbilityValueViewModel::class.java) }

    companion object {
        const val zeroValue = 0
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val setupBean = viewModel.setupBean
        val unit = setupBean.unit.orEmpty()
        val subCode = if (!viewModel.hasGroupId()) {
            ""
        } else {
            viewModel.abilityValue?.abilitySubCode.orEmpty()
        }
        // Brightness mode applies when the unit is "lm", or, for grouped abilities only, when the
        // sub code is "b". Without a group id subCode is empty, so only the unit counts.
        val isLight = unit == "lm" || subCode == "b"
        // 取出设置范围
        val max = setupBean.max?.toIntOrNull() ?: 100
        // Missing or non-numeric bounds fall back to a range of 1 to 100 with a step of 1.
        val min = setupBean.min?.toIntOrNull() ?: 1
        val step = setupBean.step?.toIntOrNull() ?: 1

        val valueObj = viewModel.getSubValue("")
        var current = valueObj?.toInt() ?: -1
        // An absent or out-of-range stored value starts the bar at the midpoint, so a max of 100
        // gives 50.
        if (current == -1 || current < min || current > max) {
            current = max / 2
        }
        // 计算百分比
        val percent = BigDecimal(current).divide(BigDecimal(max), 2, RoundingMode.HALF_UP).multiply(BigDecimal(100))
        requireView().findViewById<ProgressSeekBar>(R.id.seekBar).setTextValue(percent.toInt())
        // 设置进度条
        requireView().findViewById<ProgressSeekBar>(R.id.seekBar).setMax(max)
        // Android O 支持最小值
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireView().findViewById<ProgressSeekBar>(R.id.seekBar).setMin(min)
        }
        requireView().findViewById<ProgressSeekBar>(R.id.seekBar).setMinValue(1)
        requireView().findViewById<ProgressSeekBar>(R.id.seekBar).setProgress(current)
        when (setupBean.unit) {
            "lm" -> {
            }

            "SAT" -> {
            }

            else -> {
            }
        }
        requireView().findViewById<ProgressSeekBar>(R.id.seekBar).setStep(step)
        requireView().findViewById<ProgressSeekBar>(R.id.seekBar).setIsBrightness(isLight)
        var resultValue = 0
        requireView().findViewById<ProgressSeekBar>(R.id.seekBar).setOnCallback(
            object : ProgressSeekBar.OnCallback {
                override fun onResult(value: Int) {
                    resultValue = value
                }
            })

        lifecycleScope.launch {
            // On each emission the progress is read fresh and raised to min if it is below it,
            // then submitted as a string. This also covers API levels below O, where setMin is not
            // applied to the bar.
            viewModel.clearFlow.collect {
                var newValue = requireView().findViewById<ProgressSeekBar>(R.id.seekBar).progress
                if (newValue < min) {
                    newValue = min
                }
                viewModel.submitValue(newValue.toString())
            }
        }
    }
}
