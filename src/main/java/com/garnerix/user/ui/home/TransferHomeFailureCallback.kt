/*
 * Handles a failed transfer by showing a dialog with the AylaError's message, no title and only a
 * confirm button, whose listener is built from the dialog, the activity and the argument 0.
 */
package com.garnerix.user.ui.home

import com.garnerix.base.bean.AylaError
import com.garnerix.base.widgets.CommonDialog
import home.listeners.ResumeScanClickListener

internal class TransferHomeFailureCallback(
    private val activity: QrCodeTransferHomeActivity,
) : (AylaError) -> Unit {
    override fun invoke(error: AylaError) {
        CommonDialog(activity).let {
            it.apply {
                hideTitle()
                hideCancelButton()
                setMessage(error.msg)
                setConfirmClickListener(ResumeScanClickListener(it, activity, 0))
            }.show()
        }
    }
}
