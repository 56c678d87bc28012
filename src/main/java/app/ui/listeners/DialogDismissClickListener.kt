package app.ui.listeners

import android.view.View
import com.garnerix.base.widgets.CommonDialog
import com.blankj.utilcode.util.AppUtils

/**
 * Dismisses the dialog on every click; any mode other than 0 or 1 then also calls AppUtils.exitApp().
 */
class DialogDismissClickListener(private val dialog: CommonDialog, private val mode: Int) : 
    View.OnClickListener {
    override fun onClick(it: View?) {
        when (mode) {
            0 -> dialog.dismiss()
            1 -> dialog.dismiss()
            else -> {
                dialog.dismiss()
                AppUtils.exitApp()
            }
        }
    }
}
