/*
 * Shows a time picker with hour, minute and second wheels of two-digit labels, scrolled to the
 * constructor's time, with the seconds wheel hidden. The cancel and done buttons each get a
 * TimePickerClickListener built from this dialog plus code 0 or 1. The selection callback is
 * stored in onTimeSelected through setOnTimeSelectedListener, which should be called before the
 * user taps done.
 */
package com.garnerix.base.widgets.component.dialog

import android.content.Context
import android.os.Bundle
import com.garnerix.base.R
import com.garnerix.base.base.BaseDialog
import com.garnerix.base.ext.setVisible
import app.dialog2.TimePickerClickListener
import kotlinx.android.synthetic.main.component_dialog_time_picker.*

class TimePickerDialog(
    context: Context,
    val hour: Int,
    val minute: Int,
    val second: Int = 0
) : BaseDialog(context) {
    // Receives hour, minute and second in that order; stays null until setOnTimeSelectedListener
    // is called.
    internal var onTimeSelected: ((Int, Int, Int) -> Unit)? = null
    override fun getLayoutId() = R.layout.component_dialog_time_picker

    override fun initView(savedInstanceState: Bundle?) {
        // Values under 10 get a leading zero, so 5 becomes "05" and 23 stays "23"; each list index
        // equals its value.
        this.wheelHourView.data = (0..23).map { time ->
            if (time < 10) {
                "0$time"
            } else {
                "$time"
            }
        }
        this.wheelMinuteView.data = (0..59).map { time ->
            if (time < 10) {
                "0$time"
            } else {
                "$time"
            }
        }
        this.wheelSecondView.data = (0..59).map { time ->
            if (time < 10) {
                "0$time"
            } else {
                "$time"
            }
        }
        // Because index equals value, the raw hour (0..23) and minute or second (0..59) serve
        // directly as wheel positions.
        this.wheelHourView.setSelectedItemPosition(hour, false)
        this.wheelMinuteView.setSelectedItemPosition(minute, false)
        this.wheelSecondView.setSelectedItemPosition(second, false)
        //不显示秒
        this.wheelSecondView.setVisible(false)
        this.tv_cancel.setOnClickListener(TimePickerClickListener(this, 0))
        // The seconds wheel is hidden but still reports its value. That stays at the
        // constructor's `second`, 0 by default.
        this.tv_done.setOnClickListener(TimePickerClickListener(this, 1))
    }

    // Replaces any earlier callback and returns the dialog so the call can be chained after the
    // constructor.
    fun setOnTimeSelectedListener(onTimeSelected: (Int, Int, Int) -> Unit): TimePickerDialog {
        this.onTimeSelected = onTimeSelected
        return this
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
