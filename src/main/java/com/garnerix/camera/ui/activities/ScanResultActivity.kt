/*
 * Shows the outcome of a QR scan based on the integer "type" intent extra. Types 1, 5 and 6 show
 * an error panel whose retry button reopens ScanQRCodeActivity and closes this screen. Types 2, 3
 * and 4 show the device-detail panel with the DSN from CommonData and start getDeviceByPid to load
 * the device icon. Type 2 separates a device the current user already added from one bound by
 * another home, type 3 marks the device as added, and type 4 offers a next button that resumes
 * network setup or opens DeviceConfigActivity. Any other type, including the default 0, changes no
 * view.
 */
package com.garnerix.camera.ui.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.garnerix.base.common.AppData
import com.garnerix.base.common.GlideRequests
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.camera.R
import com.garnerix.camera.constants.CommonData
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.garnerix.camera.viewmodels.AddCameraModel
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import getScreenY.BindResultObserver
import org.json.JSONArray

class ScanResultActivity : BaseCameraActivity() {
    /**
     * getAddCameraModel returns this same activity-scoped instance, so the connect request and the
     * observer registered in type 4 share one connectResult.
     */
    private val viewModel by viewModels<AddCameraModel>()
    /**
     * Holds the job of the most recent connect request so that a repeated tap can cancel it before
     * starting another.
     */
    private var connectJob: Job? = null
    override fun getLayoutId(): Int = R.layout.activity_scan_result

    override fun initView(savedInstanceState: Bundle?) {
        when (intent.getIntExtra("type", defaultType)) {
            1 -> {
                findViewById<AppCompatImageView>(R.id.img_error)
                    .setImageResource(com.garnerix.base.R.drawable.ic_qr_error)
                findViewById<View>(R.id.scan_error).setVisible(true)
                findViewById<TextView>(R.id.error_info).text = "二维码信息错误，请扫描正确的二维码"
                findViewById<ActionButton>(R.id.btn_retry)
                    .setBackgroundResource(com.garnerix.base.R.drawable.component_action_button_20_bg)
                findViewById<ActionButton>(R.id.btn_retry).setDebouncedClick {
                    startActivity(Intent(this, ScanQRCodeActivity::class.java))
                    finish()
                }
            }

            2 -> {
                getDeviceByPid()
                findViewById<NPHeaderBar>(R.id.header_bar).setTitle("设备详情")
                findViewById<TextView>(R.id.tvDsn).text =
                    "DSN: ${CommonData.dsn}"
                val homeName = intent.getStringExtra("homeName")
                val phone = intent.getStringExtra("phone")
                // If the binder's phone equals the one stored under key_sp_phone, the current user
                // added the device, so only the added label is shown.
                if (phone == AppData.spUtils.getString("key_sp_phone")) {
                    findViewById<TextView>(R.id.tvAdded).setVisible(true)
                } else {
                    findViewById<TextView>(R.id.bind_home_name).text = "设备已被$homeName" + "绑定，您可以："
                    // Masks the middle four digits of each 11-digit run, so 13812345678 becomes
                    // 138****5678. A null phone stays null and appears as "null" in the text
                    // below.
                    val phoneHide = phone?.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
                    findViewById<TextView>(R.id.bind_one).text =
                        "01.请联系家庭主人（$phoneHide）为您分配设备使用权限。"
                    findViewById<TextView>(R.id.bind_two).text =
                        "02.请联系家庭主人（$phoneHide）删除设备后再次添加。"
                    findViewById<LinearLayout>(R.id.layout_have_bind).setVisible(true)
                }
                findViewById<View>(R.id.scan_have_bind).setVisible(true)
            }

            3 -> {
                getDeviceByPid()
                findViewById<NPHeaderBar>(R.id.header_bar).setTitle("设备详情")
                findViewById<TextView>(R.id.tvDsn).text =
                    "DSN: ${CommonData.dsn}"
                findViewById<View>(R.id.scan_have_bind).setVisible(true)
                findViewById<TextView>(R.id.tvAdded).setVisible(true)
            }

            4 -> {
                getDeviceByPid()
                findViewById<NPHeaderBar>(R.id.header_bar).setTitle("设备详情")
                findViewById<TextView>(R.id.tvDsn).text =
                    "DSN: ${CommonData.dsn}"
                findViewById<View>(R.id.scan_have_bind).setVisible(true)
                findViewById<ActionButton>(R.id.btn_next).setVisible(true)
                findViewById<ActionButton>(R.id.btn_next).setDebouncedClick {
                    //设备配网流程
                    val setupToken = spUtil.getString("setup_token", null)
                    if (!TextUtils.isEmpty(setupToken)) {
                        val time = setupToken.substringBeforeLast("_")
                        // With no underscore, substringBeforeLast returns the whole string, so
                        // time equals setupToken and the flow opens DeviceConfigActivity.
                        // Otherwise the prefix must be no more than 300000 ms old. For example,
                        // "1700000000000_abc" gives time 1700000000000 and token "abc", which is
                        // reused only within five minutes.
                        if (time != setupToken && System.currentTimeMillis() - time.toLong() <= 1000 * 60 * 5) {
                            val token = setupToken.substringAfterLast("_")
                            showLoading()
                            val model = getAddCameraModel()
                            // Cancels any earlier connect request before starting a new one.
                            connectJob?.cancel()
                            val job = model.getConnectResult(
                                CommonData.dsn,
                                CommonData.deviceSource,
                                token
                            )
                            connectJob = job
                            // Removes the previous observers so that repeated taps do not stack
                            // several BindResultObserver instances on connectResult.
                            getAddCameraModel().connectResult.removeObservers(this)
                            getAddCameraModel().connectResult.observe(
                                this,
                                BindResultObserver(this, token, job, 1)
                            )
                        } else {
                            startActivity(IntentExt.createIntent(this, DeviceConfigActivity::class.java))
                        }
                    } else {
                        startActivity(IntentExt.createIntent(this, DeviceConfigActivity::class.java))
                    }
                }
            }

            5 -> {
                findViewById<AppCompatImageView>(R.id.img_error)
                    .setImageResource(com.garnerix.base.R.drawable.ic_not_support)
                findViewById<View>(R.id.scan_error).setVisible(true)
                findViewById<TextView>(R.id.error_info).text = "暂不支持添加该设备"
                findViewById<ActionButton>(R.id.btn_retry)
                    .setBackgroundResource(com.garnerix.base.R.drawable.component_action_button_20_bg)
                findViewById<ActionButton>(R.id.btn_retry).setDebouncedClick {
                    startActivity(Intent(this, ScanQRCodeActivity::class.java))
                    finish()
                }
            }

            6 -> {
                findViewById<AppCompatImageView>(R.id.img_error)
                    .setImageResource(com.garnerix.base.R.drawable.ic_not_support)
                findViewById<View>(R.id.scan_error).setVisible(true)
                findViewById<TextView>(R.id.error_info).text = "设备添加失败，请重试"
                findViewById<ActionButton>(R.id.btn_retry).setDebouncedClick {
                    startActivity(Intent(this, ScanQRCodeActivity::class.java))
                    finish()
                }
            }
        }
    }

    /**
     * Runs in lifecycleScope on the main dispatcher, so the work stops when the activity is
     * destroyed. When offline, it sets networkAvailable to false, shows a toast and returns.
     * Otherwise it queries Http.devicesByPid for CommonData.deviceToken and loads the first
     * result's actualIcon into img_result. If the load fails, the error drawable is shown. An
     * empty result leaves the image unchanged.
     */
    fun getDeviceByPid() {
        val onError: (String?) -> Unit = {}
        lifecycleScope.launch(Dispatchers.Main) {
            if (!NetworkUtils.isConnected()) {
                networkAvailable = false
                showToast("操作失败，请重试")
                onError("-1")
                cancel()
                return@launch
            }
            try {
                // The request body is a one-element JSON array holding the device token.
                val arr = JSONArray().put(CommonData.deviceToken)
                val result = Http.devicesByPid(arr)
                if (result.isEmpty()) return@launch
                val c = result[0]
                (Glide.with(this@ScanResultActivity) as GlideRequests)
                    .load(c.actualIcon)
                    .error(com.garnerix.base.R.drawable.ic_qr_error)
                    .into(findViewById<AppCompatImageView>(R.id.img_result))
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Exceptions caused by coroutine cancellation produce no toast. An exception with
                // a null message is no cancellation, so it shows the toast.
                if (ex.message?.contains("StandaloneCoroutine was cancelled") != true) {
                    if (ex.message?.contains("DeferredCoroutine was cancelled") != true) {
                        showToast("请求失败，请稍后重试")
                        onError(ex.message)
                    }
                }
            } finally {
                // Cancels the coroutine's own job on every path: success, empty result or caught
                // exception.
                cancel()
            }
        }
    }

    fun getAddCameraModel(): AddCameraModel = viewModel

    companion object {
        /**
         * Zero matches no branch in initView, so a missing "type" extra shows no panel.
         */
        private const val defaultType = 0
    }
}
