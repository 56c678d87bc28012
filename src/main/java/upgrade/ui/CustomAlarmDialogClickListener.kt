/*
 * Sends a click to the dialog's callback: action 0 calls onCancel, any other value calls
 * onConfirm, and nothing runs when the callback is null.
 */
package upgrade.ui

import android.view.View
import com.garnerix.base.myupdate.CustomAlarmDialog

class CustomAlarmDialogClickListener(private val dialog: CustomAlarmDialog, private val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        if (action == 0) {
            dialog.callback?.onCancel(dialog)
        } else {
            dialog.callback?.onConfirm(dialog)
        }
    }

}
