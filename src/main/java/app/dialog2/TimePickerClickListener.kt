/*
 * Handles both buttons of a time-picker dialog: kind 0 only closes it, and any other kind reads
 * the hour, minute and second wheels, reports the three numbers through the dialog's
 * onTimeSelected callback, then closes it.
 */
package app.dialog2

import android.view.View
import com.aigestudio.wheelpicker.WheelPicker
import com.garnerix.base.R
import com.garnerix.base.widgets.component.dialog.TimePickerDialog

/**
 * Click listener for the Cancel and Done buttons inside the time-picker
 * dialog. Reads the chosen H/M/S values from each wheel on "Done".
 */
class TimePickerClickListener(
    private val dialog: TimePickerDialog,
    private val buttonKind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Only 0 means cancel; every other value, not just 1, takes the confirm path.
        if (buttonKind == 0) {
            dialog.dismiss()
        } else {
            // Each wheel's value is its data entry at the current position, parsed from its string
            // form, so "07" gives 7; an out-of-range position, a null entry or non-numeric text
            // gives 0.
            val hour = (dialog.findViewById<WheelPicker>(R.id.wheelHourView))
                .data.getOrNull(
                    (dialog.findViewById<WheelPicker>(R.id.wheelHourView))
                        .currentItemPosition
                )?.toString()?.toIntOrNull() ?: 0
            val minute = (dialog.findViewById<WheelPicker>(R.id.wheelMinuteView))
                .data.getOrNull(
                    (dialog.findViewById<WheelPicker>(R.id.wheelMinuteView))
                        .currentItemPosition
                )?.toString()?.toIntOrNull() ?: 0
            val second = (dialog.findViewById<WheelPicker>(R.id.wheelSecondView))
                .data.getOrNull(
                    (dialog.findViewById<WheelPicker>(R.id.wheelSecondView))
                        .currentItemPosition
                )?.toString()?.toIntOrNull() ?: 0
            // The callback is optional; when it is null nothing is reported, but the dialog still
            // closes.
            dialog.onTimeSelected?.invoke(hour, minute, second)
            dialog.dismiss()
        }
    }
}
