/*
 * Wires a close or back click to the target: kind 0 dismisses a dialog, and any other kind presses
 * back on the search screen.
 */
package app.callback

import android.view.View
import com.garnerix.aylahome.ui.product.SearchProductActivity
import com.garnerix.base.widgets.CommonDialog

class CloseClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The target is cast to the type that the kind implies, so a mismatched pair throws
        // ClassCastException on click.
        when (kind) {
            0 -> {
                val dialog = target as CommonDialog
                dialog.dismiss()
            }
            else -> {
                val activity = target as SearchProductActivity
                activity.onBackPressed()
            }
        }
    }
}
