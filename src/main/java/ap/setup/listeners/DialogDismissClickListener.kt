/*
 * Closes a CommonDialog on click and, depending on the integer mode fixed at construction, may
 * then open the app's details settings screen through PermissionUtils.
 */
package ap.setup.listeners

import android.view.View
import com.garnerix.base.widgets.CommonDialog
import com.blankj.utilcode.util.PermissionUtils

/**
 * Each instance is bound to one dialog and one mode, so each button needs its own instance.
 */
class DialogDismissClickListener(
    private val dialog: CommonDialog,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Modes 0 to 2 only dismiss. Mode 3 and any unknown mode also call PermissionUtils.launchAppDetailsSettings()
        // after dismissing.
        when (mode) {
            0 -> dialog.dismiss()
            1 -> dialog.dismiss()
            2 -> dialog.dismiss()
            3 -> {
                dialog.dismiss()
                PermissionUtils.launchAppDetailsSettings()
            }
            else -> {
                dialog.dismiss()
                PermissionUtils.launchAppDetailsSettings()
            }
        }
    }
}
