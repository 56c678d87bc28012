/*
 * Collects the Wi-Fi name and password a device should join and passes them to
 * ProduceQRCodeActivity as one comma-joined extra. Every onResume disables the next button and
 * runs a chain of checks: the phone must be on Wi-Fi, on a frequency of 4900 MHz or lower, and
 * then location permission is requested. Only after permission is granted with a location provider
 * on is the button enabled and the current SSID filled in. Text watchers on the SSID title and the
 * password keep wifiSsid, wifiPassword and ssidEmpty current and re-derive the button state.
 * Passwords are saved in AppData.spUtils keyed by SSID on next, and are read back later to prefill
 * the field.
 */
package com.garnerix.camera.ui.activities

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Paint
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.widget.TextView
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.BiuEditText
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.camera.R
import com.garnerix.camera.impl.DrmProvider
import com.garnerix.camera.utils.MyTextWatcher
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import app.callback2.CallbackHub
import app.click.ClickHandler
import app.dialog.DialogClickListener
import app.home.ActionClickListener
import network.setup.DialogDismissListener
import getScreenY.NetConfigDialogClickListener

class NetConfigActivity : BaseActivity() {

    /**
     * Holds the last SSID set by the title watcher or read in onGranted; it is the key under which
     * the password is saved and looked up.
     */
    var wifiSsid: String? = null
    /**
     * Mirrors the password field through its watcher, or holds a stored password loaded in
     * onGranted.
     */
    var wifiPassword: String? = null
    var resetDevice = false
    /**
     * Starts true, so edits to the password alone cannot enable next before an SSID is shown; only
     * the title watcher changes it.
     */
    var ssidEmpty = true

    override fun getLayoutId(): Int {
        return R.layout.activity_net_config
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The flag is forwarded on the next click, so the QR screen also knows this is a reset
        // flow.
        resetDevice = intent.getBooleanExtra("resetDevice", false)
        findViewById<TextView>(R.id.tvGuide).apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            setDebouncedClick {
                WiFiConnectGuideActivity.start(
                    this@NetConfigActivity,
                    "找不到路由器",
                    getString(R.string.add_device_promp),
                    getString(R.string.wifi_connect_guide)
                )
            }
        }

        findViewById<ActionButton>(R.id.btn_next).setDebouncedClick {
            // The save happens before launching, so a later grant on the same SSID prefills this
            // password; a null SSID skips saving.
            wifiSsid?.let { ssid ->
                AppData.spUtils.put(ssid, wifiPassword)
            }
            val intent = Intent(this, ProduceQRCodeActivity::class.java)
            // Reads the views directly rather than the fields, so for SSID Home and password abc
            // the extra is Home,abc.
            intent.putExtra("netdata", "${findViewById<SingleItemView>(R.id.siv_wifi).title},${findViewById<InputView>(R.id.iv_pwd).text}")
            if (resetDevice) {
                intent.putExtra("resetDevice", true)
            }
            startActivity(intent)
        }

        val rightImageView = findViewById<InputView>(R.id.iv_pwd).rightImageView
        rightImageView.setOnClickListener(ClickHandler(rightImageView, this, 26))


        findViewById<SingleItemView>(R.id.siv_wifi).apply {
            setDebouncedClick {
                openWifiSettings()
            }

            // Keeps wifiSsid and ssidEmpty in step with the title text inside siv_wifi, and
            // enables next only while that text is non-empty.
            findViewById<TextView>(R.id.tv_title).addTextChangedListener(object : MyTextWatcher() {
                override fun afterTextChanged(editable: Editable?) {
                    wifiSsid = editable.toString()
                    ssidEmpty = editable.toString().isEmpty()
                    this@NetConfigActivity.findViewById<ActionButton>(R.id.btn_next).isEnabled = !ssidEmpty
                }
            })
        }
        findViewById<InputView>(R.id.iv_pwd).findViewById<BiuEditText>(com.garnerix.base.R.id.et_input)
            .addTextChangedListener(object : MyTextWatcher() {
                override fun afterTextChanged(editable: Editable?) {
                    wifiPassword = editable.toString()
                    // Only re-applies the SSID rule, so an empty password still leaves next
                    // enabled whenever an SSID is shown.
                    findViewById<ActionButton>(R.id.btn_next).isEnabled = !ssidEmpty
                }
            })
    }

    fun requestLocationPermission() {
        val permissionUtils = PermissionUtils.permission(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // The rationale and the callback are attached before request() at the end of the chain, so
        // the grant or denial reaches them.
        permissionUtils.rationale(CallbackHub.permissionRationale)
        permissionUtils.callback(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: List<String>) {
                // 检查 GPS 是否开启
                val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
                val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                // 检查网络定位是否开启
                val networkProvider =
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)


                // Location counts as on if either GPS or network location is on; with both off,
                // next stays disabled as onResume left it, the SSID is not read, and the dialog
                // asks the user to turn location on.
                if (!gpsEnabled && !networkProvider) {
                    // 创建通知对话框
                    val dialog: CommonDialog = CommonDialog(this@NetConfigActivity)
                    dialog.setTitleText("【星云家居】需要开启手机定位，用以扫描Wi-Fi热点")
                    dialog.setMessage("点击“前往开启”，允许星云家居开启手机定位")
                    dialog.setConfirmText("前往开启")
                    dialog.setConfirmClickListener(ActionClickListener(this@NetConfigActivity, 22))
                    dialog.setCancelClickListener(DialogDismissListener(dialog, 20))
                    dialog.show()
                }else{
                    // Enables next directly here, before the title watcher recomputes ssidEmpty
                    // from the new title.
                    findViewById<ActionButton>(R.id.btn_next).isEnabled = true
                    this@NetConfigActivity.wifiSsid = NetworkUtils.getSSID()
                    findViewById<SingleItemView>(R.id.siv_wifi).title = wifiSsid.toString()
                    wifiSsid?.let {
                        wifiPassword = AppData.spUtils.getString(it)
                        // TextUtils.isEmpty treats null and empty alike, so the field keeps its
                        // current text when nothing was saved for this SSID.
                        if (!TextUtils.isEmpty(wifiPassword)) {
                            findViewById<InputView>(R.id.iv_pwd).text = wifiPassword.toString()
                        }
                    }
                }
            }

            override fun onDenied(
                permissionsDeniedForever: List<String>,
                permissionsDenied: List<String>,
            ) {
                // A denial that is not permanent shows nothing and leaves next disabled; a
                // permanent one gets a dialog, whose cancel button is added through DrmProvider.
                if (permissionsDeniedForever.isNotEmpty()) {
                    //  显示被永久拒绝的权限的通知对话框
                    val builder: AlertDialog.Builder =
                        AlertDialog.Builder(this@NetConfigActivity)
                            .setTitle(android.R.string.dialog_alert_title)
                            .setMessage(com.garnerix.base.R.string.permission_denied_forever_message)
                            .setPositiveButton(
                                android.R.string.ok,
                                DialogClickListener.PERMISSION_BREAK_CLICK
                            )
                    DrmProvider.showNegativeDialog(
                        builder,
                        android.R.string.cancel,
                        DialogClickListener.QR_SCAN_CLICK,
                        false
                    )
                }
            }
        }).request()
    }

    fun openWifiSettings() {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        // Request code 1001 comes back through onActivityResult; the following onResume repeats
        // the permission check and the SSID read.
        startActivityForResult(intent, 1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 1001 and 1002 are handled alike: returning from either screen re-reads location
        // state and the SSID in onResume, which always follows.
    }

    override fun onResume() {
        super.onResume()
        // The button is disabled first, so it stays off unless the whole chain below reaches the
        // grant branch; this runs on every resume, including returns from settings screens.
        findViewById<ActionButton>(R.id.btn_next).isEnabled = false
        if (!NetworkUtils.isWifiConnected()) {
            val dialog = CommonDialog(this)
            dialog.setMessage("请先为手机连接Wi-Fi")
            dialog.setConfirmText("前往连接")
            dialog.setCancelClickListener(DialogDismissListener(dialog, 18))
            dialog.setConfirmClickListener(
                NetConfigDialogClickListener(
                    dialog,
                    this,
                    0
                )
            )
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            // Returning here skips the band check and the permission request until a later resume
            // finds Wi-Fi.
            return
        }
        val networkInfo: NetworkInfo? = (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // Frequency is in MHz, so 2437 (2.4 GHz channel 6) passes and 5180 shows the switch
        // dialog. A missing connectionInfo counts as 0 and passes, and a null or unavailable
        // active network skips this check.
        if (networkInfo != null && networkInfo.isAvailable && ((applicationContext.getSystemService(WIFI_SERVICE) as WifiManager).connectionInfo?.frequency ?: 0) > 4900) {
            val dialog = CommonDialog(this)
            dialog.setTitleText("切换网络")
            dialog.setMessage("当前位5G Wi-Fi 网络，请切换连接到2.4G Wi-Fi")
            dialog.setConfirmText("前往切换")
            dialog.setCancelClickListener(DialogDismissListener(dialog, 19))
            dialog.setConfirmClickListener(
                NetConfigDialogClickListener(
                    dialog,
                    this,
                    1
                )
            )
            // Touches outside do not close this dialog, so the user leaves it through its cancel
            // or confirm listener.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            return
        }
        // Reached only on a Wi-Fi connection whose frequency is 4900 MHz or lower.
        requestLocationPermission()

    }
}
