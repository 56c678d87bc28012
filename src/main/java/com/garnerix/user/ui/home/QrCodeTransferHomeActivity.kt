/*
 * Scans a QR code, either live through an HMS RemoteView or from a picked image in
 * onActivityResult, and turns the text into a ShowWallParamBean through handleScanResult.
 * handleScanResult pauses continuous scanning, vibrates, and then shows either a confirmation
 * dialog for adding the home or an error dialog. Listener classes built with this activity handle
 * what happens after each dialog. The camera permission is requested once the layout is set up,
 * and the permission callback receives the saved state. While remoteView is non-null, every
 * lifecycle callback is forwarded to it.
 */
package com.garnerix.user.ui.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.widget.CheckBox
import androidx.lifecycle.lifecycleScope
import com.garnerix.base.bean.ShowWallBean
import com.garnerix.base.bean.ShowWallParamBean
import com.garnerix.user.service.ApiService
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.user.R
import home.listeners.ActivityClickListener
import home.listeners.QrLightToggleListener
import home.listeners.ResumeScanClickListener
import home.listeners.ScanPermissionCallback
import app.callback2.CallbackHub
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.VibrateUtils
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class QrCodeTransferHomeActivity : BaseActivity() {
    var remoteView: RemoteView? = null
    /**
     * Side length in pixels, converted once at construction; at a density of 3 the 250 dp become
     * 750 px.
     */
    val scanFrameSize: Int = 250.dpToPx()
    /**
     * Created on first access and reused for the life of the activity.
     */
    val apiService by lazy {
        NetWork.getInstance().createService(ApiService::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qr_code_transfer_home
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CheckBox>(R.id.scan_cb_light).setOnCheckedChangeListener(QrLightToggleListener(this))
        // The header's right view gets a click listener built with this activity and the argument
        // 2.
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener(ActivityClickListener(this, 2))
        // Runs on every initView call, so the permission flow starts each time the view is set up.
        checkPermission(savedInstanceState)
    }

    private fun checkPermission(savedInstanceState: Bundle?) {
        // The rationale from CallbackHub is attached before request() starts the flow, and
        // ScanPermissionCallback gets the saved state to carry on.
        PermissionUtils.permission("CAMERA").rationale(CallbackHub.permissionRationale).callback(ScanPermissionCallback(this, savedInstanceState)).request()
    }

    // Two payload formats: "sw@" followed by AES hex of "a#b#c", or Base64 JSON wrapping AES hex of a JSON bean
    fun handleScanResult(result: String) {
        // Stops further codes from being delivered while the dialog from this scan is on screen.
        remoteView?.pauseContinuouslyScan()
        VibrateUtils.vibrate(200)
        if (result.startsWith("sw@")) {
            try {
                // Takes everything after the first "sw@", so "sw@AB12" gives "AB12".
                val param = result.substringAfter("sw@")
                val value = "SHOWWALLSHOWWALL".toByteArray(Charsets.UTF_8)
                // Hex ciphertext is decrypted with AES in ECB mode, using the literal's UTF-8
                // bytes as the key and no IV.
                val decryptedPassword = EncryptUtils.decryptHexStringAES(param, value, "AES/ECB/PKCS5Padding ", null)
                // Fewer than three fields throws an IndexOutOfBoundsException, which the catch
                // turns into the error dialog; any fields after the third are ignored.
                val templateData = String(decryptedPassword).split("#")
                // "%%" in the third field stands for '#', so "a#b#x%%y" yields the fields "a", "b"
                // and "x#y".
                showAddHomeDialog(ShowWallParamBean(templateData[0], templateData[1], templateData[2].replace("%%", "#")))
            } catch (ignored: Exception) {
                showScanErrorDialog()
            }
        } else {
            try {
                // Invalid Base64 throws an IllegalArgumentException, which is caught below.
                val bytes = Base64.decode(result, Base64.NO_WRAP)
                val metaJson = String(bytes, Charsets.UTF_8)
                // The decoded text is percent-decoded before Gson parses it.
                val metaResult = GsonUtils.fromJson(Uri.decode(metaJson), ShowWallBean::class.java)
                // Only the exact type "SHOW_WALL" is accepted; any other type shows the error
                // dialog.
                if (metaResult.type != "SHOW_WALL") {
                    showScanErrorDialog()
                    return
                }
                val param = metaResult.param
                val value = "SHOWWALLSHOWWALL".toByteArray(Charsets.UTF_8)
                // Same decryption as the "sw@" branch, but the hex comes from the bean's param
                // field and the plaintext is JSON.
                val decryptedPassword = EncryptUtils.decryptHexStringAES(param, value, "AES/ECB/PKCS5Padding ", null)
                val templateData = GsonUtils.fromJson(String(decryptedPassword), ShowWallParamBean::class.java)
                if (templateData == null) {
                    showScanErrorDialog()
                } else {
                    showAddHomeDialog(templateData)
                }
            } catch (ignored: Exception) {
                showScanErrorDialog()
            }
        }
    }

    fun showScanErrorDialog() {
        CommonDialog(this).let { dialog ->
            dialog.hideTitle()
            dialog.setMessage("二维码信息错误，请扫描正确的二维码")
            dialog.hideCancelButton()
            dialog.setConfirmText("重试")
            // The only button; its listener gets the dialog, this activity and the argument 1.
            dialog.setConfirmClickListener(ResumeScanClickListener(dialog, this, 1))
            dialog.show()
        }
    }

    fun showAddHomeDialog(param: ShowWallParamBean) {
        CommonDialog(this).let { dialog ->
            dialog.hideTitle()
            dialog.setMessage("是否确定添加当前家庭?")
            // Declining hands the dialog to a listener with argument 2, while confirming passes
            // the scanned bean on.
            dialog.setCancelClickListener(ResumeScanClickListener(dialog, this, 2))
            dialog.setConfirmClickListener(DialogClickListener(dialog, this, param, 2))
            dialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->
                lifecycleScope.launch {
                    // The image is read on the IO dispatcher, and the stream is closed by use; the
                    // value is null if the stream cannot be opened.
                    val bitmap = async(Dispatchers.IO) { contentResolver.openInputStream(uri)?.use { ImageUtils.getBitmap(it) } }.await()
                    // Photo mode tells the analyzer it is decoding a still image, and only QR
                    // codes are looked for.
                    val options = HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE).setPhotoMode(true).create()
                    // Decoding also runs off the main thread, and awaiting returns to
                    // lifecycleScope's main dispatcher, where handleScanResult can show dialogs.
                    val scanResult = async(Dispatchers.IO) { ScanUtil.decodeWithBitmap(this@QrCodeTransferHomeActivity, bitmap, options) }.await()
                    // Only the first decoded code is used; if none is found, nothing further
                    // happens.
                    val result = scanResult.firstOrNull()?.originalValue
                    if (result != null) {
                        handleScanResult(result)
                    }
                }
            }
        } else if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            // The result for request 1009 arrives as an HmsScan parcelable under the "SCAN_RESULT"
            // extra.
            val obj: HmsScan? = data?.getParcelableExtra("SCAN_RESULT")
            if (obj != null) {
                obj.getOriginalValue()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Each lifecycle callback calls the superclass first and then forwards to remoteView, so
        // the camera view follows the activity's state.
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
