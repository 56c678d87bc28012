/*
 * Screen shown after a device is added successfully. It plays the bind_success.pag animation from
 * assets, sends the header's right view to the main screen, and hands the add button to
 * ActivityActionClickListener with code 2.
 */
package com.garnerix.aylahome.ui

import android.os.Bundle
import app.actions.NavigationClickListener
import com.garnerix.aylahome.R
import com.garnerix.base.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_device_add_success.*
import org.libpag.PAGFile

/**
 * 设备添加成功界面
 */
class DeviceAddSuccessActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_device_add_success
    }

    override fun initView(savedInstanceState: Bundle?) {
        pagView.setComposition(PAGFile.Load(assets, "bind_success.pag"))
        // With a repeat count of 1 the animation plays a single time and does not loop.
        pagView.setRepeatCount(1)
        pagView.play()
        das_headerBar.rightView.setOnClickListener(NavigationClickListener.goToMain)
        btn_add.setOnClickListener(ActivityActionClickListener(this, 2))
    }

    companion object {
        const val requestCode = 0
    }
}
