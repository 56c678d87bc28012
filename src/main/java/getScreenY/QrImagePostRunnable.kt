package getScreenY

import android.graphics.Color
import android.widget.ImageView
import com.garnerix.camera.ui.activities.ProduceQRCodeActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScanBase

/**
 * Posted to the enlarged QR image once it is laid out; draws the activity's QR content as a
 * square as wide as the image view.
 */
class QrImagePostRunnable(
    private val imageView: ImageView,
    private val activity: ProduceQRCodeActivity,
    private val type: Int
) : Runnable {
    override fun run() {
        val option = HmsBuildBitmapOption.Creator()
            .setBitmapBackgroundColor(Color.TRANSPARENT)
            .setBitmapMargin(0)
            .create()
        val bitmap = ScanUtil.buildBitmap(
            activity.qrContent,
            HmsScanBase.QRCODE_SCAN_TYPE,
            imageView.width,
            imageView.width,
            option
        )
        imageView.setImageBitmap(bitmap)
    }
}
