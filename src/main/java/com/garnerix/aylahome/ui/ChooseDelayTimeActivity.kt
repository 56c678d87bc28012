package com.garnerix.aylahome.ui

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.garnerix.aylahome.R
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.NPHeaderBar

class ChooseDelayTimeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return 2131492924
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val value = intent.getStringExtra("value") ?: ""
        // A missing or non-numeric extra becomes 0. Example: "3725" gives 1 h, 2 min and 5 s.
        var totalSeconds = value.toIntOrNull() ?: DEFAULT_VALUE
        val hours = totalSeconds / 3600
        totalSeconds %= 3600
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60

        val wheelHourView = findViewById<WheelPicker>(R.id.wheelHourView)
        // When enabled is true the hour wheel is not filled or shown, so only minutes and seconds
        // can be picked.
        if (SceneUtils.enabled) {
            wheelHourView.setVisible(false)
            findViewById<TextView>(R.id.tv_hour).setVisible(false)
        } else {
            val hourList = (0..23).map { if (it < 10) "0$it" else it.toString() }
            wheelHourView.setData(hourList)
            wheelHourView.setSelectedItemPosition((0..23).indexOf(hours), false)
        }

        val wheelMinuteView = findViewById<WheelPicker>(R.id.wheelMinuteView)
        val minuteList = (0..59).map { if (it < 10) "0$it" else it.toString() }
        wheelMinuteView.setData(minuteList)
        wheelMinuteView.setSelectedItemPosition((0..59).indexOf(minutes), false)

        val wheelSecondView = findViewById<WheelPicker>(R.id.wheelSecondView)
        val secondList = (0..59).map { if (it < 10) "0$it" else it.toString() }
        wheelSecondView.setData(secondList)
        wheelSecondView.setSelectedItemPosition((0..59).indexOf(seconds), false)

        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener {
            // The hour wheel is hidden in this mode, so no hours are taken from it
            val hour = if (SceneUtils.enabled) 0 else findViewById<WheelPicker>(R.id.wheelHourView).currentItemPosition
            // The results are wheel positions. They equal the hour, minute and second values
            // because each list starts at 00 and steps by one.
            setResult(
                RESULT_OK,
                Intent()
                    .putExtra("hour", hour)
                    .putExtra("minute", findViewById<WheelPicker>(R.id.wheelMinuteView).currentItemPosition)
                    .putExtra("second", findViewById<WheelPicker>(R.id.wheelSecondView).currentItemPosition)
            )
            finish()
        }
    }

            companion object {
                const val DEFAULT_VALUE = 0
            }
}
