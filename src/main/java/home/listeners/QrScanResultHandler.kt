/*
 * Handles two kinds of events for the QR transfer screen: the result of a permission request and
 * the codes decoded by the HMS scan kit. If every requested permission is granted, it opens an
 * image picker so a code can be read from a picture. Otherwise it shows a dialog whose buttons use
 * shared DialogClickListener handlers. A scan result pauses continuous scanning and then either
 * passes the first code's text to the activity or resumes scanning.
 */
package home.listeners

import android.app.AlertDialog
import android.content.Intent
import android.provider.MediaStore
import app.dialog.DialogClickListener
import com.garnerix.base.R
import com.garnerix.base.ext.touch
import com.garnerix.camera.impl.DrmProvider
import com.garnerix.user.ui.home.QrCodeTransferHomeActivity
import com.blankj.utilcode.util.PermissionUtils
import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.ml.scan.HmsScan

class QrScanResultHandler(private val activity: QrCodeTransferHomeActivity) :
    PermissionUtils.SingleCallback, OnResultCallback {

    override fun callback(
        isAllGranted: Boolean,
        granted: MutableList<String>,
        deniedForever: MutableList<String>,
        denied: MutableList<String>
    ) {
        if (isAllGranted) {
            val intent = Intent("android.intent.action.PICK", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            // The picked image comes back to the activity's onActivityResult under request code
            // 1001.
            activity.startActivityForResult(intent, 1001)
            return
        }
        DrmProvider.showNegativeDialog(AlertDialog.Builder(activity)
            .setTitle(android.R.string.dialog_alert_title)
            .setMessage(R.string.permission_denied_forever_message)
            .setPositiveButton(android.R.string.ok, DialogClickListener.TRANSFER_PERMISSION_CLICK),
            android.R.string.cancel,
            DialogClickListener.TRANSFER_FINISH_CLICK,
            false
        )
    }

    override fun onResult(outList: Array<HmsScan>) {
        // Stop scanning while the result is handled
        activity.remoteView?.pauseContinuouslyScan()
        // Only the first decoded code is used, and an empty array gives null, which takes the else
        // branch.
        val result = outList.firstOrNull()?.originalValue
        // A result made only of whitespace counts as empty, so scanning resumes.
        if (!result.isNullOrEmpty() && result.isNotBlank()) {
            touch(activity, "scanResult:$result")
            activity.handleScanResult(result)
        } else {
            touch(activity, "\u626b\u7801\u7ed3\u679c\u4e3a\u7a7a")
            activity.remoteView?.resumeContinuouslyScan() // keep scanning when the result is empty
        }
    }
}
