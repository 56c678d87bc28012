/*
 * Handles the wheel picker dialog's buttons: kind 0 just closes it, while any other kind reports
 * the selected wheel position and then closes it.
 */
package app.widgets

import android.view.View
import com.aigestudio.wheelpicker.WheelPicker
import com.garnerix.base.R
import com.garnerix.base.widgets.BottomWheelPickerDialog

class WheelPickerClickListener(
    val dialog: BottomWheelPickerDialog<*>,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                dialog.dismiss()
            }
            else -> {
                // onPick receives the index of the wheel's current item.
                dialog.onPick(dialog.findViewById<WheelPicker>(R.id.wheelView).currentItemPosition)
                dialog.dismiss()
            }
        }

    }
}
