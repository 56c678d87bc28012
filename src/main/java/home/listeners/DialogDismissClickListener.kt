/*
 * Closes a CommonDialog on click. The mode is stored, but both branches call dismiss, so every
 * mode behaves the same.
 */
package home.listeners

import android.view.View
import com.garnerix.base.widgets.CommonDialog

class DialogDismissClickListener(private val dialog:CommonDialog, private val mode:Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
            }
        }
    }

}
