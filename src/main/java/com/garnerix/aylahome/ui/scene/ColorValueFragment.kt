/*
 * Lets the user pick a color and submits its hue. The view model is shared across the activity,
 * and when its clearFlow emits, the picker's current color is converted to HSV and the hue,
 * rounded to whole degrees, is submitted as text. If the picker still holds white, a toast message
 * is shown and nothing is submitted. When the view is destroyed, the picker's bitmap is recycled.
 */
package com.garnerix.aylahome.ui.scene

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garnerix.aylahome.R
import com.garnerix.aylahome.viewmodel.AbilityValueViewModel
import com.garnerix.base.ext.showCustomToast
import com.garnerix.base.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_color_value.*
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class ColorValueFragment : BaseFragment() {
    /**
     * Scoped to the activity, so this fragment shares state with any other holder of the same view
     * model class there.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity())[AbilityValueViewModel::class.java] }

    override fun getLayoutId(): Int {
        return R.layout.fragment_color_value
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val setupBean = viewModel.setupBean
        val max = setupBean.max?.toIntOrNull()
        val min = setupBean.min?.toIntOrNull()
        val step = setupBean.step?.toIntOrNull()
        val va = viewModel.getSubValue("")
        if (va != null) {
            va.toInt()
        }


        lifecycleScope.launch {
            viewModel.clearFlow.collect {
                val colorValue = colorPick.color
                // White is treated as no choice made yet.
                if (colorValue != Color.WHITE) {
                    val hsv = FloatArray(3)
                    // Android puts the hue in hsv[0] as degrees from 0 up to 360, so pure red
                    // submits "0" and pure green submits "120".
                    Color.colorToHSV(colorValue, hsv)
                    viewModel.submitValue(hsv[0].roundToInt().toString())
                } else {
                    showCustomToast("\u8bf7\u9009\u62e9\u989c\u8272\u503c", null)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the picker's bitmap memory and drops the reference once the view is gone.
        colorPick.bitmap?.recycle()
        colorPick.bitmap = null
    }
}
