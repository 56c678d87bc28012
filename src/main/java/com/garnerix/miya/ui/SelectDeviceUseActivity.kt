/*
 * Lets the user pick a purpose for one device and saves it to the server. The device arrives as
 * the serialized "data" extra, and fetchDeviceUseList fills the list adapter with the available
 * purposes. Save takes the selected purpose and posts it with the device id through editDeviceUse.
 * On success the screen returns RESULT_OK with the response data and the chosen bean, then closes.
 */
package com.garnerix.miya.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.bean.DeviceUseBean
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.common.NPItemDecoration
import com.garnerix.base.data.net.RetrofitFactory
import com.garnerix.base.ext.request
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.FastClickUtils
import com.garnerix.miya.R
import com.garnerix.miya.adapter.DeviceUseListAdapter
import com.garnerix.miya.api.CommonApi
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_select_device_room.*

class SelectDeviceUseActivity : BaseActivity() {
    private var deviceBean: DeviceListBean.DevicesBean? = null
    private val api = RetrofitFactory.instance.create(CommonApi::class.java)
    private val selectUseAdapter = DeviceUseListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_select_device_room
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The safe cast gives null when the extra is missing or of another type, and then deviceId
        // is sent as a JSON null.
        deviceBean = intent.getSerializableExtra("data") as? DeviceListBean.DevicesBean

        sdr_rv_room.layoutManager = LinearLayoutManager(this)
        sdr_rv_room.addItemDecoration(NPItemDecoration())
        sdr_rv_room.adapter = selectUseAdapter
        sdr_btn_save.setOnClickListener {
            // Repeated taps are dropped so that one tap sends only one edit request.
            if (FastClickUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            // find returns the first item whose isSelected is true, so only one purpose is sent
            // even if several are marked.
            val select = selectUseAdapter.data.find {
                it.isSelected
            }
            if (select == null) {
                showToast("请选择设备用途")
                return@setOnClickListener
            }
            setDeviceUse(select)
        }
    }

    private fun setDeviceUse(bean: DeviceUseBean) {
        val jsonObject = JsonObject()
        // The request body carries these three keys, and both the category id and the display name
        // come from the chosen bean.
        jsonObject.addProperty("deviceId", deviceBean?.deviceId)
        jsonObject.addProperty("purposeCategory", bean.id)
        jsonObject.addProperty("purposeName", bean.purposeName)
        api.editDeviceUse(CommonUtils.json2Body(jsonObject)).request(this, {
            showToast("设置用途成功")
            val intent = Intent()
            // The caller reads "id" as the response payload and "data" as the selected
            // DeviceUseBean.
            intent.putExtra("id", it.data)
            intent.putExtra("data", bean)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
    }

    override fun fetchData() {
        api.fetchDeviceUseList().request(this, {
            // This replaces the adapter's whole list, and each bean's isSelected flag decides
            // whether save has something to send.
            selectUseAdapter.setNewInstance(it.data)
        })
    }
}
