/*
 * Screen shown when adding a device fails. It shows the reason from the "name" extra and sends
 * both buttons to DeviceAddFailClickListener, which tells them apart by code: 0 for try again and
 * 1 for home.
 */
package com.garnerix.aylahome.ui

import android.os.Bundle
import app.actions.DeviceAddFailClickListener
import com.garnerix.aylahome.R
import com.garnerix.base.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_device_add_fail.*

/**
 * 设备添加失败界面
 */
class DeviceAddFailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_device_add_fail
    }

    override fun initView(savedInstanceState: Bundle?) {
        btn_home.setTextColor(getColor(R.color.title_color))
        btn_home.setBackgroundResource(R.drawable.shape_button_round)

        var reason = intent.getStringExtra("name")
        // A null or empty extra keeps the reason text the layout already has.
        if(reason!=null && reason.isNotEmpty()){
            daf_tv_reason.text = reason
        }

        btn_try_again.setOnClickListener(DeviceAddFailClickListener(this, 0))
        btn_home.setOnClickListener(DeviceAddFailClickListener(this, 1))
    }

    companion object {
        const val requestCode = 0
    }
}
