/*
 * Closes a CommonDialog and settles the JavaScript confirm result behind it: mode 0 cancels the
 * result, and any other mode confirms it. The dialog is always dismissed first, and a null result
 * just closes the dialog.
 */
package com.garnerix.base.widgets.webview

import android.view.View
import com.garnerix.base.widgets.CommonDialog
import com.tencent.smtt.export.external.interfaces.JsResult

class JsDialogButtonListener(
    private val dialog: CommonDialog,
    private val result: JsResult?,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                dialog.dismiss()
                result?.cancel()
            }
            else -> {
                dialog.dismiss()
                result?.confirm()
            }
        }
    }
}
