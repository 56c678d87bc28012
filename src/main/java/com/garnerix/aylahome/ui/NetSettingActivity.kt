package com.garnerix.aylahome.ui

import android.os.Bundle
import com.garnerix.aylahome.R
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.camera.ui.activities.DeviceConfigActivity

/**
 * WiFi网络 of an IP camera: changing the camera's WiFi means setting the camera up again, so the
 * button starts the reset flow of DeviceConfigActivity.
 */
class NetSettingActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_net_setting

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ActionButton>(R.id.btn_next).setDebouncedClick {
            startActivity(IntentExt.createIntent(this, DeviceConfigActivity::class.java, "resetDevice" to true))
        }
    }
}
