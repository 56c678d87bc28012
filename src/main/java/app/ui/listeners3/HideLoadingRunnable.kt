package app.ui.listeners3

import com.garnerix.aylahome.ui.common.MultiDeviceBindSuccessActivity
import com.garnerix.base.widgets.ProgressLoading

/**
 * Assumes loadingDialog holds a ProgressLoading. The dialog is closed only if it is showing.
 */
class HideLoadingRunnable(private val multiDeviceBindSuccessActivity: MultiDeviceBindSuccessActivity): Runnable {
    override fun run() {
        (multiDeviceBindSuccessActivity.loadingDialog.value as ProgressLoading).dismissIfShowing()
    }
}
