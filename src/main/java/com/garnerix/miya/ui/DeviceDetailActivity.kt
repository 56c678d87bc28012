/*
 * Lists a device's details as label/value rows. The device is read from the intent's "data"
 * serializable extra, and its deviceId and deviceName are turned into pairs for
 * DeviceDetailAdapter.
 */
package com.garnerix.miya.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.miya.R
import com.garnerix.miya.adapter.DeviceDetailAdapter

class DeviceDetailActivity: BaseActivity() {


    private val deviceDetailAdapter = DeviceDetailAdapter()

    override fun initViews(savedInstanceState: Bundle?) {
        // The safe cast gives null when the extra is missing or of another type, and the list then
        // stays empty instead of crashing.
        val data = intent.getSerializableExtra("data") as? DeviceListBean.DevicesBean
        findViewById<RecyclerView>(R.id.dd_rv_detail).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.dd_rv_detail).adapter = deviceDetailAdapter
        data?.let { bean ->
            val data = arrayListOf<Pair<String, String>>()
            data.add(Pair("设备ID",bean.deviceId))
            data.add(Pair("设备型号",bean.deviceName))
            deviceDetailAdapter.setNewInstance(data)
        }
    }

    override fun getLayoutId() = R.layout.activity_device_detail

}
