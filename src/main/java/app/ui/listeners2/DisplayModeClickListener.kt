/*
 * Handles clicks in a display-mode dialog, with the type fixed for each button. Types 2 and 3
 * highlight a choice, and any type other than 0 to 3 highlights the SHOW_ALL choice. Type 1 reads
 * which check image is selected, closes the dialog and reports the mode code and its label to the
 * dialog's listener. Type 0 only closes the dialog.
 */
package app.ui.listeners2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.widgets.DisplayModeDialog
import com.garnerix.base.bean.DisplayModeEnum

class DisplayModeClickListener(
    val dialog: DisplayModeDialog,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Closing this way does not notify the listener.
                dialog.dismiss()
            }

            2 -> {
                dialog.updateSelection(DisplayModeEnum.SHOW_PURPOSE.code)
            }

            3 -> {
                dialog.updateSelection(DisplayModeEnum.SHOW_DEVICE.code)
            }

            1 -> {
                val checkedLabel: String
                val checkedId: Int
                when {
                    // The checks run in order: purpose first, then all. If neither image is
                    // selected, the device mode is reported. Each view!! throws if the dialog has
                    // no view.
                    dialog.view!!.findViewById<ImageView>(R.id.ivCheckUse).isSelected -> {
                        checkedLabel = dialog.view!!.findViewById<TextView>(R.id.tvUse).text.toString()
                        checkedId = DisplayModeEnum.SHOW_PURPOSE.code
                    }

                    dialog.view!!.findViewById<ImageView>(R.id.ivCheckAll).isSelected -> {
                        checkedLabel = dialog.view!!.findViewById<TextView>(R.id.tvAll).text.toString()
                        checkedId = DisplayModeEnum.SHOW_ALL.code
                    }

                    else -> {
                        checkedLabel =
                            dialog.view!!.findViewById<TextView>(R.id.tvDevice).text.toString()
                        checkedId = DisplayModeEnum.SHOW_DEVICE.code
                    }
                }
                // The dialog is dismissed before the listener runs. A null listener means the
                // choice is dropped silently.
                dialog.dismiss()
                dialog.listener?.onSelected(checkedId, checkedLabel)
            }

            else -> {
                // This branch covers every type not listed above, not only one value.
                dialog.updateSelection(DisplayModeEnum.SHOW_ALL.code)
            }
        }
    }

}
