/*
 * Lets the user pick a delay on hour, minute and second wheels. The "value" extra, a count of
 * seconds as text, is split into the three parts that preselect the wheels. When
 * SceneUtils.enabled is set, the hour wheel and its label are hidden. A header-bar click is passed
 * to ClickHandler with the original text.
 */
package com.garnerix.aylahome.ui

import android.os.Bundle
import android.widget.TextView
import app.click.ClickHandler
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
        // A missing extra or text that is not an integer falls back to 0, so every wheel starts at
        // 00.
        var totalSeconds = value.toIntOrNull() ?: DEFAULT_VALUE
        // Example: "3725" gives 1 hour and leaves 125, which gives 2 minutes and 5 seconds.
        val hours = totalSeconds / 3600
        totalSeconds %= 3600
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60

        val wheelHourView = findViewById<WheelPicker>(R.id.wheelHourView)
        // While enabled is set the hours computed above are not shown, so only the minute and
        // second wheels carry the delay.
        if (SceneUtils.enabled) {
            wheelHourView.setVisible(false)
            findViewById<TextView>(R.id.tv_hour).setVisible(false)
        } else {
            val hourList = (0..23).map { if (it < 10) "0$it" else it.toString() }
            wheelHourView.setData(hourList)
            // The range starts at 0, so indexOf returns the hour itself for 0..23 and -1 for
            // anything else, such as a negative input.
            wheelHourView.setSelectedItemPosition((0..23).indexOf(hours), false)
        }

        val wheelMinuteView = findViewById<WheelPicker>(R.id.wheelMinuteView)
        // Labels are zero-padded to two digits, "00" to "59", so a label's list index equals its
        // numeric value.
        val minuteList = (0..59).map { if (it < 10) "0$it" else it.toString() }
        wheelMinuteView.setData(minuteList)
        wheelMinuteView.setSelectedItemPosition((0..59).indexOf(minutes), false)

        val wheelSecondView = findViewById<WheelPicker>(R.id.wheelSecondView)
        val secondList = (0..59).map { if (it < 10) "0$it" else it.toString() }
        wheelSecondView.setData(secondList)
        wheelSecondView.setSelectedItemPosition((0..59).indexOf(seconds), false)

        // A new delay (no "value") opens the scene with it; an edited one goes back as the result.
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener(ClickHandler(this, value, 5))
    }

            /**
             * Read by initViews as the delay used when the extra cannot be parsed.
             */
            companion object {
                const val DEFAULT_VALUE = 0
            }
}
