/*
 * Closes the warning dialog on click; both kinds behave the same, so any button can use this
 * listener.
 */
package app.widgets

import android.view.View
import com.garnerix.base.widgets.WarningDialog

class WarningDialogClickListener(
    val dialog: WarningDialog,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }

    }
}
