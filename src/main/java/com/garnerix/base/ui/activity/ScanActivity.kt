/*
 * Reads a QR code, either live from the HMS camera view or from an image picked in the gallery,
 * and returns its text to the calling activity. The camera view is built only once CAMERA
 * permission is granted, so remoteView stays null otherwise and every later call on it is skipped.
 * Both input paths end in handleScanResult, which checks the text against the current config mode.
 * A valid code finishes the activity with RESULT_OK and a "scan_result" extra; an invalid one
 * pauses scanning and shows a retry dialog that resumes it.
 */
package com.garnerix.base.ui.activity

import network.setup.CompoundCheckedListener
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.garnerix.base.R
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.RoundTextView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.VibrateUtils
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ScanActivity : BaseActivity() {
    var remoteView: RemoteView? = null
    /**
     * Side length in pixels of the square bounding box given to the camera view.
     */
    internal val viewfinderSize = 250.dpToPx()
    /**
     * Read from the "config_mode" extra. The value "a6_config_mode" hides the input button and
     * switches validation to URL checking.
     */
    private var configMode: String? = ""

    override fun getLayoutId() = R.layout.activity_scan

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<RoundTextView>(R.id.scan_tv_input).setDebouncedClick {
            // Uses custom result code 1010 with no data, so the caller can tell it apart from a
            // RESULT_OK scan.
            setResult(1010)
            finish()
        }
        configMode = intent.getStringExtra("config_mode")
        findViewById<RoundTextView>(R.id.scan_tv_input).setVisible(configMode != "a6_config_mode")
        findViewById<CheckBox>(R.id.scan_cb_light).setOnCheckedChangeListener(CompoundCheckedListener(this, 1))
        // The rationale step always asks again. The camera view is only built in the callback when
        // every permission is granted.
        PermissionUtils.permission("CAMERA").rationale { _, shouldRequest ->
            shouldRequest.again(true)
        }.callback { isAllGranted, _, _, _ ->
            if (isAllGranted) {
                remoteView = RemoteView.Builder().setContext(this)
                    .setBoundingBox(Rect(0, 0, viewfinderSize, viewfinderSize))
                    .setFormat(HmsScanBase.QRCODE_SCAN_TYPE)
                    .build()
                // Only the first code from each callback batch is handled.
                remoteView?.setOnResultCallback { scanResults ->
                    scanResults?.firstOrNull()?.let { handleScanResult(it.originalValue.toString()) }
                }
                // onCreate must run before the view is attached and before the lifecycle overrides
                // forward onStart and onResume to it. Index 0 puts it first in the layout.
                remoteView?.onCreate(savedInstanceState)
                findViewById<LinearLayout>(R.id.scan_layout).addView(remoteView, 0)
            }
        }.request()
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // A picked result with no URI is ignored, and live scanning continues.
                val uri = it.data?.data ?: return@registerForActivityResult
                // Stops the camera from delivering a result while the picked image is being
                // decoded.
                remoteView?.pauseContinuouslyScan()
                lifecycleScope.launch {
                    val bitmapDeferred = async(Dispatchers.IO) {
                        contentResolver.openInputStream(uri)?.use { stream -> ImageUtils.getBitmap(stream) }
                    }
                    // Decoding awaits the bitmap job, so the two IO jobs run one after the other.
                    // The result is handled on the scope's main dispatcher.
                    val resultDeferred = async(Dispatchers.IO) {
                        ScanUtil.decodeWithBitmap(
                            this@ScanActivity, bitmapDeferred.await(), HmsScanAnalyzerOptions.Creator()
                                .setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE)
                                .setPhotoMode(true)
                                .create()
                        )
                    }
                    // If no code is found, toString turns the missing value into "null". Neither
                    // mode accepts that, so the retry dialog appears.
                    handleScanResult(resultDeferred.await().firstOrNull()?.originalValue.toString())
                }
            }
        }
        findViewById<NPHeaderBar>(R.id.headerBar).rightView.setOnClickListener {
            launcher.launch(Intent(Intent.ACTION_PICK).setType("image/*"))
        }
    }

    internal fun handleScanResult(result: String) {
        VibrateUtils.vibrate(200)
        // Example: "Lark_DSN: ABC123##" splits on ":" to give " ABC123##", which trims to
        // "ABC123##" and then loses its suffix, leaving "ABC123".
        val value = if (result.contains("Lark_DSN")) {
            result.split(":").last().trim().removeSuffix("##")
        } else null
        val codeResult = if (configMode == "a6_config_mode") {
            if (result.contains("http")) {
                val params = Uri.parse(result).queryParameterNames
                if (params.containsAll(listOf("deviceId", "regToken", "tempToken"))) {
                    result
                } else null
            } else null
        } else {
            value
        }
        when (codeResult) {
            // An empty string comes from input such as "Lark_DSN:##", where nothing is left after
            // stripping.
            null, "" -> {
                remoteView?.pauseContinuouslyScan()
                val dialog = CommonDialog(this)
                dialog.hideTitle()
                dialog.setMessage("二维码信息错误，请扫描正确的二维码")
                dialog.hideCancelButton()
                dialog.setConfirmText("重试")
                dialog.setConfirmClickListener {
                    remoteView?.resumeContinuouslyScan()
                    dialog.dismiss()
                }
                dialog.show()
            }
            else -> {
                val intent = Intent()
                intent.putExtra("scan_result", codeResult)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Each lifecycle override forwards to the camera view after calling super.
     */
    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }
}
