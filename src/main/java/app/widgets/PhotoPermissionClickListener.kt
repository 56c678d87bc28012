/*
 * Handles the two buttons of the photo source dialog. Each closes the dialog and then requests
 * permissions: kind 0 asks for storage and uses a photo chooser callback, while any other kind
 * asks for camera and storage and uses a dispatcher callback.
 */
package app.widgets

import android.app.Activity
import android.view.View
import com.garnerix.base.widgets.ChoosePhotoDialog
import com.garnerix.base.widgets.ChoosePhotoDialogAction
import com.blankj.utilcode.util.PermissionUtils
import app.callback2.CallbackHub
import app.callback3.CallbackDispatcher

class PhotoPermissionClickListener(
    val dialog: ChoosePhotoDialog,
    val activity: Activity,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                // The rationale and the callback must be set before request, which starts the
                // permission flow.
                val utils = PermissionUtils.permission("STORAGE")
                utils.rationale(CallbackHub.storagePermissionRationale)
                utils.callback(ChoosePhotoDialogAction(activity))
                utils.request()
            }
            else -> {
                dialog.dismiss()
                val utils = PermissionUtils.permission("CAMERA", "STORAGE")
                utils.rationale(CallbackHub.cameraPermissionRationale)
                utils.callback(CallbackDispatcher(activity, 16))
                utils.request()
            }
        }

    }
}
