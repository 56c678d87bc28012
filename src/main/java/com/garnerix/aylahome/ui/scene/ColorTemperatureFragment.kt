/*
 * Lets the user pick a color temperature with a seek bar. The max, min and step come from the
 * setup bean of the view model shared across the activity. The bar itself runs from 0 to max minus
 * min, so positions are shifted by min both when the bar is set up and when it is read back. The
 * label shows the value rounded to the nearest step with a "K" suffix. That label text, without
 * the "K", is what gets submitted whenever clearFlow emits.
 */
package com.garnerix.aylahome.ui.scene

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garnerix.aylahome.R
import com.garnerix.aylahome.viewmodel.AbilityValueViewModel
import com.garnerix.base.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_color_temperature.*
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.roundToInt

class ColorTemperatureFragment : BaseFragment() {
    private val viewModel by lazy { ViewModelProvider(requireActivity())[AbilityValueViewModel::class.java] }
    override fun getLayoutId(): Int {
        return R.layout.fragment_color_temperature
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val setupBean = viewModel.setupBean
        // Missing or non-integer bounds fall back to 0..100, and the step falls back to 1.
        val max = setupBean.max?.toIntOrNull() ?: 100
        val min = setupBean.min?.toIntOrNull() ?: 0
        val step = setupBean.step?.toIntOrNull() ?: 1
        // A null stored value becomes -1, which the range check below treats as no value.
        val va = viewModel.getSubValue("")?.toInt() ?: -1
        var progress = va
        // Fall back to the middle of the range when no valid value is stored
        if (progress == -1 || progress < min || progress > max) progress = (max + min) / 2
        // The value is snapped to the step, so with progress 47 and step 5 it becomes 47/5 = 9.4,
        // rounds to 9, and shows as "45K".
        tvValue.text = "%dK".format(Locale.US, (progress.toFloat() / step).roundToInt() * step)

        // The bar is zero-based, so min is subtracted to get a position within 0..max-min.
        seekBar.setProgress(progress - min)
        seekBar.setMax(max - min)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvValue.text =
                    "%dK".format(Locale.US, (((progress + min).toFloat() / step).roundToInt() * step))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // no-opt
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // no-opt
            }

        })
        lifecycleScope.launch {
            viewModel.clearFlow.collect {
                // The label is the only source of the submitted value, so it must stay in step
                // with the bar.
                viewModel.submitValue(tvValue.text.toString().removeSuffix("K"))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the bar's bitmap memory and drops the reference once the view is gone.
        seekBar.bitmap?.recycle()
        seekBar.bitmap = null
    }

}
