/*
 * Runs one of two UI updates on the network-setup page, chosen by mode: mode 0 shows progress as
 * 80%, and any other mode opens a notice dialog saying binding failed and asking to exit and
 * retry.
 */
package app.actions

import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.DistributionNetworkActivity
import com.garnerix.base.widgets.CommonDialog
import app.click.ClickHandler

class DistributionNetworkTask(private val activity: DistributionNetworkActivity, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                activity.findViewById<TextView>(R.id.tv_percent).text = "80%"
            }
            else -> {
                val commonDialog = CommonDialog(activity)
                commonDialog.setTitleText("提示")
                commonDialog.setMessage("绑定错误，请退出重试")
                // Only the confirm button stays, so the dialog is closed through ClickHandler mode
                // 6.
                commonDialog.hideCancelButton()
                commonDialog.setConfirmClickListener(ClickHandler(commonDialog, activity, 6))
                commonDialog.show()
            }
        }
    }
}
