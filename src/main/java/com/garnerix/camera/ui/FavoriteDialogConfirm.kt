/*
 * Handles confirmation of the add-favorite dialog by launching a coroutine on the main dispatcher
 * in the activity's lifecycle scope. It first checks connectivity. If the device is offline, it
 * sets the activity's networkAvailable flag to false, shows a toast and stops. Otherwise it runs
 * the activity's uploadImageTask on the IO dispatcher with the point, the activity and the dialog.
 * Any failure other than coroutine cancellation shows a toast and goes to the local error
 * callback.
 */
package com.garnerix.camera.ui

import androidx.lifecycle.lifecycleScope
import com.garnerix.base.ext.showToast
import com.garnerix.camera.bean.favorite.IpcPoint
import com.garnerix.camera.ui.dialog.AddFavoriteDialog
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoriteDialogConfirm(private val activity: CameraControlActivity) :
    (IpcPoint, AddFavoriteDialog) -> Unit {
    override fun invoke(point: IpcPoint, dialog: AddFavoriteDialog) {
        // Launched with the default error callback and without a loading indicator
        val onError: (String?) -> Unit = {}
        val showLoading = false
        activity.lifecycleScope.launch(Dispatchers.Main, block = {
            if (!NetworkUtils.isConnected()) {
                activity.networkAvailable = false
                showToast("操作失败，请重试")
                onError("-1")
                cancel()
                return@launch
            }

            if (showLoading) {
                activity.showLoading()
            }

            try {
                // uploadImageTask runs off the main thread, and any exception it throws is caught
                // below instead of escaping the lifecycle scope.
                withContext(Dispatchers.IO) {
                    activity.uploadImageTask(point, activity, dialog)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Cancellation of the coroutine itself is not reported to the user
                if (e.message?.contains("StandaloneCoroutine was cancelled") != true &&
                    e.message?.contains("DeferredCoroutine was cancelled") != true
                ) {
                    showToast("请求失败，请稍后重试")
                    onError(e.message)
                }
            } finally {
                if (showLoading) {
                    activity.dismissLoading()
                }
                cancel()
            }
        })
    }
}
