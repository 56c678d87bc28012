/*
 * Sends a click to one of three actions chosen by a type code, with host and target stored as Any
 * and cast in each branch. Type 0 dismisses a dialog and opens MemberInfoActivity with a new
 * HomeUserBean under the "data" extra. Type 1 copies a string to the clipboard from
 * JoinHomeActivity and shows a toast. Any other type dismisses a dialog and runs a supplied
 * function.
 */
package home.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import com.garnerix.base.bean.HomeUserBean
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.user.ui.home.JoinHomeActivity
import com.garnerix.user.ui.home.MemberInfoActivity
import com.garnerix.user.ui.home.TransferHomeActivity

class TransferDialogClickListener(
    private val host: Any,
    private val target: Any,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val dialog = host as CommonDialog
                val activity = target as TransferHomeActivity
                dialog.dismiss()
                activity.startActivity(
                    IntentExt.createIntent(activity, MemberInfoActivity::class.java, "data" to HomeUserBean())
                )
            }
            1 -> {
                val activity = host as JoinHomeActivity
                // The app's package name is used as the clip label, and the copied content is this
                // text.
                val text = target as String
                // Copy the text to the clipboard
                (activity.getSystemService("clipboard") as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText(activity.packageName, text))
                showToast("\u5c06\u60a8\u7684\u8d26\u53f7\u6216\u4e8c\u7ef4\u7801\u53d1\u9001\u7ed9\u5bb6\u5ead\u4e3b\u4eba\uff0c\u5bb6\u5ead\u4e3b\u4eba\u53ef\u5c06\u60a8\u52a0\u5165\u5bb6\u5ead")
            }
            else -> {
                val dialog = host as CommonDialog
                val doNext = target as Function0<*>
                // The dialog is dismissed first, so the function runs after it is gone.
                dialog.dismiss()
                doNext.invoke()
            }
        }
    }
}
