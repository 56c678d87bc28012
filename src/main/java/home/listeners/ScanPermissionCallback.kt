/*
 * Receives a permission result for the QR transfer screen. When everything is granted, it builds a
 * scan view whose bounding box is a square of scanFrameSize centred on the app screen. It attaches
 * a QrScanResultHandler, fills scan_fl_frame with the view, and forwards onCreate before adding
 * the view and onResume after it. Otherwise it shows a dialog with the permission-denied message.
 */
package home.listeners

import android.app.AlertDialog
import android.graphics.Rect
import android.os.Bundle
import android.widget.FrameLayout
import app.dialog.DialogClickListener
import com.garnerix.camera.impl.DrmProvider
import com.garnerix.user.R
import com.garnerix.user.ui.home.QrCodeTransferHomeActivity
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.huawei.hms.hmsscankit.RemoteView
import com.garnerix.base.R as BaseR

class ScanPermissionCallback(private val activity: QrCodeTransferHomeActivity, private val bundle:Bundle?) :
    PermissionUtils.SingleCallback {

    override fun callback(
        isAllGranted: Boolean,
        granted: List<String>,
        deniedForever: List<String>,
        denied: List<String>
    ) {
        // Any denial, temporary or permanent, takes the dialog path. The granted and denied lists
        // are never read.
        if (isAllGranted) {
            val width = ScreenUtils.getAppScreenWidth()
            val height = ScreenUtils.getAppScreenHeight()
            val rect = Rect()
            // For a 1080×1920 screen and scanFrameSize 600, the box is left 240, right 840, top
            // 660, bottom 1260. Integer division drops odd halves.
            rect.left = width / 2 - activity.scanFrameSize / 2
            rect.right = width / 2 + activity.scanFrameSize / 2
            rect.top = height / 2 - activity.scanFrameSize / 2
            rect.bottom = height / 2 + activity.scanFrameSize / 2

            // build() is treated as nullable, and the safe calls that follow do nothing when it
            // returns null.
            activity. remoteView = RemoteView.Builder()
                .setContext(activity).setBoundingBox(rect)
                .setFormat(0).build()?.apply {
                    setOnResultCallback(QrScanResultHandler(activity))
                }
            // the scan view needs its lifecycle calls forwarded
            activity.remoteView?.onCreate(bundle)
            // onCreate above receives the bundle given to this callback, which may be null.
            activity.findViewById<FrameLayout>(R.id.scan_fl_frame).addView(
                activity.remoteView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            activity.remoteView?.onResume()
        } else
            DrmProvider.showDialog(
                AlertDialog.Builder(activity)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(BaseR.string.permission_denied_forever_message)
                    .setPositiveButton(android.R.string.ok, DialogClickListener.TRANSFER_PERMISSION_FINISH_CLICK),
                android.R.string.cancel,
                DialogClickListener.TRANSFER_DEFAULT_CLICK,
                false
            )
    }
}
