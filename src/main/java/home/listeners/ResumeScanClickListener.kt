/*
 * Click handler for a dialog on the QR transfer screen. The type argument is accepted but never
 * stored or read, and scanning is not resumed when remoteView is null.
 */
package home.listeners

import android.view.View
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.user.ui.home.QrCodeTransferHomeActivity

// Every variant dismisses the dialog and resumes scanning
class ResumeScanClickListener(
    private val dialog: CommonDialog,
    private val activity: QrCodeTransferHomeActivity,
    type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        activity.remoteView?.resumeContinuouslyScan()
    }
}
