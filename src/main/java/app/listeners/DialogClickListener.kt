/*
 * Turns a dialog click into one of three actions chosen by kind: 0 resumes a permission rationale,
 * 1 cancels it, and any other value abandons a web view's file chooser. The target must match the
 * kind, or the cast throws.
 */
package app.listeners

import android.content.DialogInterface
import com.garnerix.base.widgets.webview.CommonWebView
import com.blankj.utilcode.util.PermissionUtils

class DialogClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val shouldRequest = target as PermissionUtils.OnRationaleListener.ShouldRequest
                shouldRequest.again(true)
            }
            1 -> {
                val shouldRequest = target as PermissionUtils.OnRationaleListener.ShouldRequest
                shouldRequest.again(false)
            }
            else -> {
                val webView = target as CommonWebView
                dialog.dismiss()
                val callback = webView.fileCallback
                // Passing null tells the pending file chooser callback that no file was picked.
                callback?.onReceiveValue(null)
            }
        }
    }
}
