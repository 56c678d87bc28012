/*
 * Base class for the Bluetooth setup screens. checkBluetoothReady walks through location
 * permission, location services, the Bluetooth adapter and WiFi in that order. It asks the user to
 * fix the first failing stage with a permission request or a dialog, and it reports whether every
 * stage passed. While the screen is in the foreground, it listens for Bluetooth on/off broadcasts
 * and network changes, keeps bluetoothEnabled current and forwards each change to the open hooks.
 * onReadyToProceed, which subclasses implement, is called here after a passing check on restart or
 * after the location permission is granted.
 */
package com.garnerix.aylahome.ui.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.actions.NavigationClickListener
import app.home.ActionClickListener
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.blankj.utilcode.util.NetworkUtils
import network.setup.DialogActionListener
import network.setup.DialogDismissListener
import java.util.Locale

/**
 * 蓝牙配网页面基类：校验定位权限、定位服务、蓝牙与网络状态
 */
abstract class BluetoothBaseActivity : BaseActivity() {
    /**
     * Starts as true. It is set false when the adapter is found or reported off, set true again
     * when it is on, and read by subclasses before they start a scan.
     */
    var bluetoothEnabled = true

    val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            // Only the final STATE_ON and STATE_OFF values are handled. The transitional
            // turning-on and turning-off states, and the ERROR default used for a missing extra,
            // are ignored.
            if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                // When Bluetooth turns off, the code clears the flag and shows the type 1
                // (Bluetooth) settings dialog before the subclass is told.
                if (state != BluetoothAdapter.STATE_ON) {
                    bluetoothEnabled = false
                    showSettingsDialog(1)
                } else {
                    bluetoothEnabled = true
                }
                onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON)
            }
        }
    }

    /**
     * On disconnect, the subclass is told first and then the type 2 (WiFi) settings dialog opens.
     * On connect, the subclass is only notified.
     */
    val networkListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onConnected(networkType: NetworkUtils.NetworkType?) {
            onNetworkStatusChanged(true)
        }

        override fun onDisconnected() {
            onNetworkStatusChanged(false)
            showSettingsDialog(2)
        }
    }

    open fun onBluetoothStateChanged(enabled: Boolean) {}

    abstract fun onReadyToProceed()

    open fun onNetworkStatusChanged(isConnected: Boolean) {}

    /**
     * Picks length characters uniformly from the 62 letters and digits. The index is always below
     * 62 because Math.random stays below 1. It then lowercases, so the result holds only a–z and
     * 0–9, and a length of 0 returns an empty string.
     */
    fun generateRandomString(length: Int): String {
        val chars =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
                .toCharArray()
        var result = ""
        for (i in 1..length) {
            result += chars[(Math.random() * chars.size).toInt()]
        }
        return result.lowercase(Locale.ROOT)
    }

    /**
     * This is not a pure query. Besides returning true only when every stage passes, it may start
     * the permission request with code 1004, which is answered in onRequestPermissionsResult. It
     * may also show the location, Bluetooth or WiFi dialog and update bluetoothEnabled, so each
     * false result can come with UI on screen.
     */
    fun checkBluetoothReady(): Boolean {
        var socketEnv = true

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            socketEnv = false
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1004)
        } else {
            val locationManager =
                applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkEnabled =
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            // Either the GPS provider or the network provider being on is enough. The location
            // dialog is shown only when both are off.
            if (!isGpsEnabled && !isNetworkEnabled) {
                socketEnv = false
                val locationDialog = CommonDialog(this)
                locationDialog.setTitleText("开启定位")
                locationDialog.setMessage("添加WiFi设备或自动搜索需要开启定位")
                locationDialog.setConfirmText("前往开启")
                locationDialog.setCancelClickListener(
                    DialogDismissListener(locationDialog, 1)
                )
                locationDialog.setConfirmClickListener(
                    ActionClickListener(this, 3)
                )
                locationDialog.show()
            }
        }

        // Bluetooth and WiFi are checked only after the location stage has passed, and only the
        // first of them that fails gets a dialog.
        if (socketEnv) {
            val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            if (!bluetoothManager.adapter.isEnabled) {
                socketEnv = false
                bluetoothEnabled = false
                showSettingsDialog(1)
            } else if (!NetworkUtils.getWifiEnabled()) {
                socketEnv = false
                showSettingsDialog(2)
            } else {
                bluetoothEnabled = true
            }
        }

        return socketEnv
    }

    /**
     * A type of 1 selects the Bluetooth message and any other value selects the WiFi message. The
     * same type is handed to the confirm listener.
     */
    fun showSettingsDialog(type: Int) {
        val dialog = CommonDialog(this)
        dialog.setTitleText("提示")
        dialog.setMessage(
            if (type == 1) "请到系统[设置]中开启手机蓝牙"
            else "请到系统[设置]中开启手机WiFi，以获取WiFi列表"
        )
        dialog.setCancelText("取消")
        dialog.setConfirmText("前往设置")
        dialog.setCancelClickListener(
            DialogDismissListener(dialog, 0)
        )
        dialog.setConfirmClickListener(
            DialogActionListener(type, this, dialog)
        )
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Both registrations are undone in onPause. Callbacks therefore arrive only while the
        // screen is in the foreground, and each register call is paired with one unregister call.
        NetworkUtils.registerNetworkStatusChangedListener(networkListener)

        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
        registerReceiver(stateReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener)
        unregisterReceiver(stateReceiver)
    }

    override fun onRestart() {
        super.onRestart()
        // Runs the check again when the user comes back, for example from system settings opened
        // by one of the dialogs, and proceeds if everything now passes.
        if (checkBluetoothReady()) {
            onReadyToProceed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1004 matches the request made in checkBluetoothReady. An empty result array, as from an
        // interrupted request, is ignored.
        if (requestCode == 1004) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkBluetoothReady()) {
                        onReadyToProceed()
                    }
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    // Reached when the permission is denied and no rationale should be shown.
                    // After a denial this usually means the user chose not to be asked again, so
                    // the dialog can only send them to the app's settings page.
                    val dialog = CommonDialog(this)
                    dialog.setTitleText("位置权限未开启")
                    dialog.setMessage("获取当前位置失败，请到设置-云悦生活-权限中允许云悦生活访问您的位置信息")
                    dialog.setConfirmText("前往设置")
                    dialog.setCancelClickListener(
                        DialogDismissListener(dialog, 2)
                    )
                    dialog.setConfirmClickListener(
                        NavigationClickListener.requestBluetoothPermission
                    )
                    dialog.show()
                }
            }
        }
    }
}
