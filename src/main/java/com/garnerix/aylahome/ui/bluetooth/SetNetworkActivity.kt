/*
 * Collects the Wi-Fi network and password for the device named in the intent, while a looping
 * animation plays. The SSID is read from the phone's current Wi-Fi once checkBluetoothReady
 * passes, either at start or after the location permission (request 1005) is granted. A text
 * watcher keeps password current. The Bluetooth callback, the watcher and onReadyToProceed all set
 * the next button through isFormValid, which requires a non-empty SSID, checkBluetoothReady and
 * permissionGranted. Taps go to the shared listener classes, each built with this activity and an
 * index.
 */
package com.garnerix.aylahome.ui.bluetooth

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import androidx.core.app.ActivityCompat
import app.actions.NavigationClickListener
import app.click.ClickHandler
import app.click.MultiClickListener
import com.garnerix.aylahome.R
import com.garnerix.base.bean.SubNode
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.widgets.BiuEditText
import com.garnerix.base.widgets.CommonDialog
import com.blankj.utilcode.util.NetworkUtils
import com.garnerix.base.utils.AppUtil
import kotlinx.android.synthetic.main.activity_set_network_npc.*
import network.setup.SetNetworkClickListener
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * 设置网络
 */
class SetNetworkActivity : BluetoothBaseActivity() {

    /**
     * Filled in initView with a fresh 8-character string each time the screen is created.
     */
    var randomKey: String? = null

    /**
     * Starts true and is only read in this class, by isFormValid.
     */
    var permissionGranted = true

    /**
     * Trimmed copy of the password field, replaced on every edit.
     */
    var password = ""
    /**
     * Assigned by onReadyToProceed and isFormValid; reading it before either runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ssid: String

    override fun getLayoutId(): Int = R.layout.activity_set_network_npc

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<PAGView>(R.id.pagView).apply {
            // The animation is loaded from the app's assets folder, so the file must ship there.
            composition = PAGFile.Load(assets, "set_network.pag")
            // -1: repeat forever
            setRepeatCount(-1)
            play()
        }
        headerBar.leftView.setOnClickListener(SetNetworkClickListener(this, 0))
        val subDevName = intent.getStringExtra("name")
        val itemBean = intent.getParcelableExtra<SubNode>("itemBean")
        tvName.text = subDevName
        randomKey = AppUtil.randomString(8)
        tvWifi.setOnClickListener(SetNetworkClickListener(this, 1))
        btnNext.setOnClickListener(
            MultiClickListener(
                subDevName,
                this,
                itemBean,
                5
            )
        )
        // Each edit stores the trimmed text and re-runs the full form check to set the next
        // button.
        ipv_pwd.findViewById<BiuEditText>(com.garnerix.base.R.id.et_input)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    password = s.toString().trim()
                    btnNext.isEnabled = isFormValid()
                }
            })

        // When Bluetooth is ready at start, the SSID is filled in at once. Otherwise it waits for
        // the permission result, which calls onReadyToProceed when the permission is granted.
        if (checkBluetoothReady()) {
            onReadyToProceed()
        }
        val rightImageView = ipv_pwd.rightImageView
        rightImageView.setOnClickListener(ClickHandler(rightImageView, this, 10))
        // Opens an information dialog that only has a close button, because the cancel button is
        // hidden.
        tvGuide.setDebouncedClick {
            val dialog = CommonDialog(this)
            dialog.titleText = "找不到要连接的路由器？"
            dialog.message =
                "1.请确保当前路由器已设置密码。部分设备不支持连接到到未加密的路由器。\n\n2.请确保当前路由器不需要二次身份与密码验证。\n\n3.部分设备暂不支持5GHz网络连接。请查看设备说明书，确定当前设备支持的网络连接类型。\n\n4.请确保路由器未设置隐藏ssid。已设置隐藏ssid的路由器无法在列表中显示，请修改路由器设置后重新尝试连接。"
            dialog.setMessageTextSize(12f)
            dialog.setMessageGravity(Gravity.START)
            dialog.hideCancelButton()
            dialog.confirmText = "关闭"
            dialog.setConfirmClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }


    /**
     * Turning Bluetooth off always disables the button. Turning it on re-runs the whole check
     * rather than just enabling the button.
     */
    override fun onBluetoothStateChanged(enabled: Boolean) {
        if (enabled) {
            btnNext.isEnabled = isFormValid()
        } else {
            btnNext.isEnabled = false
        }
    }


    /**
     * Copies the current Wi-Fi SSID into tvWifi's title. isFormValid then reads it back from
     * there.
     */
    override fun onReadyToProceed() {
        @Suppress("DEPRECATION")
        ssid = NetworkUtils.getSSID()
        tvWifi.title = ssid
        btnNext.isEnabled = isFormValid()
    }


    /**
     * Reads the SSID from tvWifi's title, so whatever the title currently shows overwrites ssid.
     * For example, an empty title gives false even if Bluetooth is ready.
     */
    fun isFormValid(): Boolean {
        val wifiText = tvWifi.title.toString()
        ssid = wifiText
        return !TextUtils.isEmpty(ssid) && checkBluetoothReady() && permissionGranted
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the animation's cached resources when the screen is destroyed.
        findViewById<PAGView>(R.id.pagView).apply {
            freeCache()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1005 is handled. An empty grantResults array (a cancelled request)
        // changes nothing.
        if (requestCode == 1005) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限被授予，可以进行相关操作
                    onReadyToProceed()
                } else {
                    // 权限被拒绝。
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    ) {
                        val dialog = CommonDialog(this)
                        dialog.titleText = "位置权限未开启"
                        dialog.message =
                            "获取当前位置失败，请到设置-示例应用-权限中允许示例应用访问您的位置信息"
                        dialog.confirmText = "前往设置"
                        dialog.setCancelClickListener {
                            dialog.dismiss()
                        }
                        dialog.setConfirmClickListener(NavigationClickListener.requestNetworkPermission)
                        dialog.show()
                    }
                }
            }
        }
    }
}
