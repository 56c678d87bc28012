/*
 * Scans a device QR code, either live through the HMS RemoteView camera preview or from a gallery
 * image decoded with ScanUtil, and sends both paths into handleScanResult. That method splits the
 * text on commas, stores the third part in CommonData.deviceToken, and looks up devices by it. If
 * the lookup finds devices and the format is valid, it stores the first part as CommonData.dsn and
 * calls handleDSN, which may go on to verifyDSNCode. The outcomes shown here open
 * ScanResultActivity with a numeric "type" extra and finish this screen. RemoteView is built only
 * after camera permission is granted, so the lifecycle overrides forward to it only when it is
 * non-null.
 */
package com.garnerix.camera.ui.activities

import network.setup.CompoundCheckedListener
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.dialog.DialogClickListener
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.requestObservableWithoutLifecycle
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.camera.R
import com.garnerix.camera.constants.CommonData
import com.garnerix.camera.impl.DrmProvider
import com.garnerix.camera.net.ApiService
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.CameraInfoInputActivity
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.VibrateUtils
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import kotlinx.android.synthetic.main.activity_scan_qrcode.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * 扫描二维码
 */
class ScanQRCodeActivity : BaseCameraActivity() {
    /**
     * Stays null until the camera permission callback in initViews builds it, and every lifecycle
     * override checks for null before forwarding.
     */
    internal var remoteView: RemoteView? = null
    /**
     * Side length in pixels of the square bounding box given to RemoteView.Builder, converted from
     * 210dp.
     */
    internal val scanAreaSize = 210.dpToPx()

    companion object {
        /**
         * 扫码界面 → 去相册选图（ClickHandler kind 27）
         */
        @JvmStatic
        fun onPhotoAlbumClick(activity: ScanQRCodeActivity, launcher: ActivityResultLauncher<Nothing>, view: View) {
            // Generic types are erased at runtime, so this cast cannot fail by itself; a later
            // launch with an Intent only works if the caller's launcher really takes an Intent.
            @Suppress("UNCHECKED_CAST")
            val imageLauncher = launcher as ActivityResultLauncher<Intent>
            // The picker opens only from the granted callback, so on denial nothing is launched.
            activity.requestStoragePermission {
                imageLauncher.launch(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_qrcode
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // 读取传入的设备信息
        CommonData.subNode = intent.getParcelableExtra("itemBean")
        CommonData.subNode?.let {
            CommonData.deviceToken = it.pid
            CommonData.deviceSource = it.source
        }
        // Manual entry replaces this screen, so finish() keeps Back from returning to the scanner.
        scan_tv_input.setDebouncedClick {
            startActivity(Intent(this, CameraInfoInputActivity::class.java))
            finish()
        }
        //开启闪光灯
        scan_cb_light.setOnCheckedChangeListener(CompoundCheckedListener(this, 3))
        scan_iv_back.setOnClickListener { finish() }
        // Registered during setup because the Activity Result API requires registration before the
        // activity reaches STARTED.
        val launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val selectedImageUri = result.data?.data
                    if (selectedImageUri != null) {
                        lifecycleScope.launch {
                            // Both loading and decoding run on the IO dispatcher; the decode job
                            // awaits the bitmap, so the two steps run one after the other.
                            val bitmapDeferred = async(Dispatchers.IO) {
                                contentResolver.openInputStream(selectedImageUri)?.use {
                                    ImageUtils.getBitmap(it)
                                }
                            }
                            val resultDeferred = async(Dispatchers.IO) {
                                val option = HmsScanAnalyzerOptions.Creator()
                                    .setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE)
                                    .setPhotoMode(true)
                                    .create()
                                ScanUtil.decodeWithBitmap(
                                    this@ScanQRCodeActivity,
                                    bitmapDeferred.await(),
                                    option
                                )
                            }
                            // firstOrNull yields null when no code is found, and handleScanResult
                            // then shows the failure toast.
                            val result = resultDeferred.await().firstOrNull()?.originalValue
                            handleScanResult(result)
                        }

                    }
                }
            }
        to_photo_album.setOnClickListener {
            // 扫码界面 → 去相册选图:
            requestStoragePermission {
                launcher.launch(
                    Intent(
                        Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                )
            }
        }

        // The rationale always asks again, and the scanner view is created only when every
        // requested permission is granted.
        PermissionUtils.permission("CAMERA")
            .rationale { _, shouldRequest -> shouldRequest.again(true) }
            .callback { isAllGranted, _, _, _ ->
                if (isAllGranted) {
                    // 扫码区域建议设置为正方形，识别效果更佳；false 不显示扫码区域外的半透明阴影
                    remoteView = RemoteView.Builder()
                        .setContext(this).setBoundingBox(Rect(0, 0, scanAreaSize.toInt(), scanAreaSize.toInt())).setContinuousScan(false)
                        .setIsShowShadow(false).setFormat(HmsScan.QRCODE_SCAN_TYPE).build()
                    // The saved state is passed in so the view follows the activity's creation
                    // before it is attached to the preview container.
                    remoteView!!.onCreate(savedInstanceState)
                    findViewById<FrameLayout>(R.id.previewView).addView(remoteView)
                    // 扫描监听:扫描结果通过onResult监听返回
                    remoteView!!.setOnResultCallback { result ->
                        if (result.isNotEmpty() && result[0] != null && result[0].originalValue.isNotEmpty()) {
                            handleScanResult(result[0].originalValue)
                        }
                    }
                }
            }
            .request()
    }

    /**
     * 沉浸式状态栏等配置
     */
    override fun setupStatusBar() {
        // Makes the status bar transparent with light-mode icons off, then pushes the three top
        // views down by the status-bar height so they are not covered.
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.setStatusBarColor(this, 0, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.scan_iv_back))
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.scan_tv_title))
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.to_photo_album))
    }

    /**
     * 申请存储权限，授权后执行 onAllGranted
     */
    internal fun requestStoragePermission(onAllGranted: () -> Unit) {
        // The rationale always asks again; onGranted runs the callback passed in.
        PermissionUtils.permission("STORAGE")
            .rationale { _, shouldRequest -> shouldRequest.again(true) }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    onAllGranted()
                }

                override fun onDenied(
                    permissionsDeniedForever: List<String>,
                    permissionsDenied: List<String>
                ) {
                    // A dialog appears only for permanent denial; after an ordinary denial nothing
                    // happens and the user can tap again.
                    if (permissionsDeniedForever.isNotEmpty()) {
                        DrmProvider.showDialog(
                            AlertDialog.Builder(this@ScanQRCodeActivity)
                                .setTitle(android.R.string.dialog_alert_title)
                                .setMessage(com.garnerix.base.R.string.permission_denied_forever_message)
                                .setPositiveButton(
                                    android.R.string.ok, DialogClickListener.PERMISSION_RETURN_CLICK
                                ),
                            android.R.string.cancel,
                            DialogClickListener.RETURN_CLICK, false
                        )
                    }
                }
            })
            .request()
    }

    /**
     * 处理二维码扫描结果
     */
    internal fun handleScanResult(originalValue: String?) {
        // TextUtils.isEmpty is true for both null and "", so both show a toast and keep the
        // scanner open.
        if (TextUtils.isEmpty(originalValue)) {
            showToast("识别失败，请重试！")
            return
        }
        originalValue?.let {
            // Vibrates for 200 ms to acknowledge a non-empty read.
            VibrateUtils.vibrate(200)
            // Http.devicesByPid is called inside the launchUI block.
            launchUI {
                val resultArr = it.split(",")
                // For example, "A,B" splits into two parts and goes straight to result type 1
                // without a device lookup.
                if (resultArr.size != 3) {
                    navigateToResult(1)
                } else {
                    // The token is stored before the lookup, so it stays set even when this branch
                    // ends in failure.
                    CommonData.deviceToken = resultArr[2]
                    val p = JSONArray()
                    p.put(resultArr[2])
                    val devices = Http.devicesByPid(p)
                    // For example, a 15-character first part, an 8-character second part and a
                    // third part like "ABCDEF-GHIJKL" (13 characters, one hyphen) pass the format
                    // check; the device list must also be non-empty.
                    if (devices.isNotEmpty() && isValidDsnFormat(it)) {
                        // 设置 key
                        CommonData.dsn = resultArr[0]
                        // 检查设备状态
                        handleDSN(resultArr[1])
                    } else {
                        // 识别失败
                        navigateToResult(1)
                    }
                }
            }
        }
    }

    /**
     * 跳转到扫描结果页
     */
    private fun navigateToResult(type: Int) {
        // Type values used here: 1 after a failed read, 2 when the device has another phone, 3
        // when the phone matches AppData.userPhone, 4 or 5 from the verification result.
        startActivity(IntentExt.createIntent(this, ScanResultActivity::class.java, "type" to type))
        finish()
    }

    /**
     * scan_view is stopped in onPause and onDestroy and restarted in onResume, separately from the
     * RemoteView forwarding.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (remoteView != null) {
            remoteView!!.onDestroy()
        }
        scan_view.stopScan()
    }

    override fun onPause() {
        super.onPause()
        if (remoteView != null) {
            remoteView!!.onPause()
        }
        scan_view.stopScan()
    }

    override fun onResume() {
        super.onResume()
        if (remoteView != null) {
            remoteView!!.onResume()
        }
        scan_view.startScan()
    }

    override fun onStart() {
        super.onStart()
        if (remoteView != null) {
            remoteView!!.onStart()
        }
    }

    override fun onStop() {
        super.onStop()
        if (remoteView != null) {
            remoteView!!.onStop()
        }
    }

    /**
     * 检查设备状态
     */
    private fun handleDSN(dsnString: String) {
        // Queries status by CommonData.dsn; the returned phone picks one of three branches.
        val api = NetWork.getInstance().createService(ApiService::class.java)
        api.getDeviceStatus(CommonData.dsn).requestObservableWithoutLifecycle({
            val result = it.data
            // An empty phone leads to code verification; a phone equal to the user's gives type 3;
            // any other phone gives type 2 with homeName and phone as extras.
            if (TextUtils.isEmpty(result.phone)) {
                verifyDSNCode(dsnString)
            } else if (AppData.userPhone == result.phone) {
                navigateToResult(3)
            } else {
                startActivity(
                    IntentExt.createIntent(
                        this, ScanResultActivity::class.java,
                        "type" to 2, "homeName" to result.homeName, "phone" to result.phone
                    )
                )
                finish()
            }
        }, {
            // On error the message is shown as a toast and the scanner stays open.
            showToast(it.msg)
        })
    }

    /**
     * 验证设备DSN码
     */
    private fun verifyDSNCode(dsnString: String) {
        val api = NetWork.getInstance().createService(ApiService::class.java)
        // Sends the stored dsn with the second QR part; a true result gives type 4, and false
        // gives type 5.
        api.verifyDsnCode(CommonData.dsn, dsnString).requestObservableWithoutLifecycle({
            if (it.data) {
                navigateToResult(4)
            } else {
                navigateToResult(5)
            }
        }, {
            showToast(it.msg)
        })
    }

    /**
     * 校验二维码内容格式是否有效
     */
    private fun isValidDsnFormat(dsnString: String): Boolean {
        // 使用逗号分隔字符串
        val parts: List<String> = dsnString.split(",")
        // Uses the same comma split as handleScanResult, so the part-count check repeats what the
        // caller has already tested.
        if (parts.size != 3) return false
        // 检查第一段的长度
        if (parts[0].length != 15) return false
        // 检查第二段的长度
        if (parts[1].length != 8) return false
        // 检查第三段的长度
        if (parts[2].length != 13) return false
        // 检查第三段是否被“-”分成两部分
        val sixthPart = parts[2].split("-")
        // Size 2 means exactly one hyphen; "AB-CD-EF" gives three parts and fails, while a hyphen
        // at either end still gives two parts (one empty) and passes.
        if (sixthPart.size != 2) return false
        // 如果所有检查都通过，则返回 true
        return true
    }
}
