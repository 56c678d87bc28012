package app.actions

import pelvitix.top.lib_device_add.exceptions.AlreadyBoundException
import pelvitix.top.lib_device_add.exceptions.ConfigErrorException
import com.garnerix.aylahome.ui.DistributionNetworkActivity
import com.garnerix.base.ext.touch

/**
 * AlreadyBoundException and ConfigErrorException open the fail page with a message. Every other
 * exception opens the fail page with no text.
 */
class BindErrorRunnable(private val bindCallback: Any, private val exception: Exception, private val activity: DistributionNetworkActivity) : Runnable {
    override fun run() {
        // The failure text is passed to touch before any branch runs.
        bindCallback.touch("bind fail $exception")
        if (exception is AlreadyBoundException) {
            activity.openAddFailPage("设备已被他人占用，请先解绑后重试。")
        } else if (exception is ConfigErrorException) {
            val string = activity.getString(2131821084)
            activity.openAddFailPage(string)
        } else {
            activity.openAddFailPage()
        }
    }
}
