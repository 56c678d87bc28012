/*
 * Shows the device-configuration step of adding a camera. When the launching intent carries
 * resetDevice=true, it switches the header, tip and button text to the reset-device wording. If
 * CommonData holds a device token, it asks AddCameraModel for that device's config info and
 * observes the result with DeviceConfigObserver, with this activity as owner; with no token, no
 * request is made. The next button opens NetConfigActivity.
 */
package com.garnerix.camera.ui.activities

import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.camera.R
import com.garnerix.camera.constants.CommonData
import com.garnerix.camera.viewmodels.AddCameraModel
import getScreenY.DeviceConfigObserver

class DeviceConfigActivity : BaseActivity() {
    private val viewModel: AddCameraModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_device_config
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra reads as false, which keeps the normal add-device wording and flow.
        val resetDevice = intent.getBooleanExtra("resetDevice", false)
        if (resetDevice) {
            findViewById<NPHeaderBar>(R.id.header_bar).setTitle("重置设备")
            findViewById<TextView>(R.id.tvTips)
                .setText("请长按设备重置键5秒，直到听到设备语音播报“请扫描手机二维码”提示音。")
            findViewById<ActionButton>(R.id.btn_next).setText("设备已播报提示音")
        }
        // 获取设备配置信息
        CommonData.deviceToken?.let { deviceToken ->
            viewModel.getDeviceConfigInfo(deviceToken)
                .observe(
                    this,
                    DeviceConfigObserver(this, resetDevice)
                )
        }

        findViewById<ActionButton>(R.id.btn_next).setDebouncedClick {
            // Only the reset flow forwards the flag; otherwise NetConfigActivity reads its own
            // default of false.
            if (resetDevice) {
                startActivity(
                    IntentExt.createIntent(
                        this,
                        NetConfigActivity::class.java,
                        Pair("resetDevice", true)
                    )
                )
            } else {
                startActivity(IntentExt.createIntent(this, NetConfigActivity::class.java))
            }
        }

    }
}
