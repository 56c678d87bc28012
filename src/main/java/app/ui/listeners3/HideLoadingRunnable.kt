package app.ui.listeners3

import com.garnerix.aylahome.ui.common.MultiDeviceBindSuccessActivity

/**
 * The dialog is closed only if it is showing.
 */
class HideLoadingRunnable(private val multiDeviceBindSuccessActivity: MultiDeviceBindSuccessActivity): Runnable {
    override fun run() {
        multiDeviceBindSuccessActivity.loadingDialog.dismissIfShowing()
    }
}
