/*
 * After a device joins the network, lets the user pick a room for it and move on. The "id" extra
 * gives deviceId and the "data" extra gives the SubNode. The room list is fetched from CommonApi
 * in every onResume and on pull-to-refresh through DeviceSettingRefreshListener. The next button
 * is enabled only when the server returns at least one room. DeviceSettingSubmitSuccess and
 * DeviceSettingSubmitFailure read deviceId and loadingDialog from this activity.
 */
package com.garnerix.aylahome.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.DeviceSettingRefreshListener
import com.garnerix.aylahome.R
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.bean.SubNode
import com.garnerix.base.common.SelectRoomAdapter
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.ProgressLoading
import kotlinx.android.synthetic.main.activity_device_setting.*

/**
 * 设备配网成功操作界面
 */
class DeviceSettingActivity : BaseActivity() {
    /** 添加或更新配网设备 */
    lateinit var deviceSubBean: SubNode
    val roomAdapter = SelectRoomAdapter(1)
    val commonApi = NetWork.instance.createService(CommonApi::class.java)
    var deviceId: String = ""
    // Made on first use, so the submit callbacks dismiss the same dialog instance that was shown.
    val loadingDialog: ProgressLoading by lazy {
        ProgressLoading.create(activity = this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_setting
    }

    override fun initView(savedInstanceState: Bundle?) {
        deviceId = intent.getStringExtra("id") ?: ""
        // The "data" extra is required; without it the !! throws before the views are set up.
        deviceSubBean = intent.getParcelableExtra("data")!!
        iv_name.setText(deviceSubBean.productName)
        rv_room.layoutManager = LinearLayoutManager(this)
        rv_room.adapter = roomAdapter
        roomAdapter.G(R.layout.empty_room_list)
        // Both buttons use one listener class and differ only by code: requestCode (0) for add and
        // requestCode + 1 (1) for next.
        iv_add.setOnClickListener(DeviceSettingClickListener(this, requestCode))
        btn_next.setOnClickListener(DeviceSettingClickListener(this, requestCode + 1))
        ds_refresh.g0 = DeviceSettingRefreshListener(this)
    }

    companion object {
        const val requestCode = 0
    }

    private fun getRoomData() {
        // Success and error make the same ds_refresh call, so the refresh view ends the same way
        // either way; an empty room list disables next.
        requestObservable(
            commonApi.getRoomList(), this,
            action = {
                ds_refresh.l()
                btn_next.isEnabled = it.data.isNotEmpty()
                roomAdapter.K(it.data.toMutableList())
            },
            error = {
                ds_refresh.l()
            }
        )
    }

    // Reloading here shows rooms changed on another screen as soon as this one is visible again.
    override fun onResume() {
        super.onResume()
        getRoomData()
    }
}
