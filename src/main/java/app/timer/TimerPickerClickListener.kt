package app.timer

import android.view.View
import com.aliyun.iot.link.ui.component.wheelview.ILopWheelView
import com.garnerix.camera.R
import com.garnerix.camera.widget.TimerPickerDialog

/**
 * Click handler for the timer picker buttons: kind 0 dismisses the dialog,
 * any other kind stops the hour wheel and reports the selected hour and minute positions.
 */
class TimerPickerClickListener<E>(
    val dialog: TimerPickerDialog<E>,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> dialog.dismiss()
            else -> {
                val wheelHour = dialog.findViewById<ILopWheelView>(R.id.wheelHourView)
                // Halt the hour wheel first so its position is read after scrolling ends, not
                // mid-fling.
                wheelHour.stopScroll()
                // Reports wheel item positions rather than hour or minute values, and passes the
                // dialog along undismissed.
                dialog.onComplete(
                    wheelHour.selectedItemPosition,
                    dialog.findViewById<ILopWheelView>(R.id.wheelMinuteView).selectedItemPosition,
                    dialog
                )
            }
        }
    }
}
