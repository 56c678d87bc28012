/*
 * Finishes setting up a device: the user names it and picks one existing room, then one request
 * renames the device and another assigns it to the room. The two requests are combined with zip
 * before the success screen opens. The room list reloads on every resume and on pull-to-refresh,
 * so rooms created in NewRoomActivity appear on return. deviceId comes from the "id" extra and is
 * used by both requests.
 */
package com.garnerix.miya.ui

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnerix.base.bean.SelectBean
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.data.net.RetrofitFactory
import com.garnerix.base.ext.request
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.BiuEditText
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.miya.R
import com.garnerix.miya.adapter.SetRoomAdapter
import com.garnerix.miya.api.CommonApi
import com.garnerix.user.bean.RoomBean
import com.garnerix.user.ui.NewRoomActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import org.jetbrains.anko.startActivity

import rx.Observable

class DeviceSettingActivity : BaseActivity() {

    private val adapter = SetRoomAdapter()
    private val api = RetrofitFactory.instance.create(CommonApi::class.java)
    /**
     * Set in initViews and read by submit for both request bodies.
     */
    private var deviceId = ""

    override fun initViews(savedInstanceState: Bundle?) {
        deviceId = intent.getStringExtra("id") ?: ""
        findViewById<RecyclerView>(R.id.ds_rv_room).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ds_rv_room).adapter = adapter
        // The empty view takes the list's place whenever the room list has no items.
        adapter.setEmptyView(R.layout.view_empty_set_room)

        findViewById<ImageView>(R.id.ds_iv_add).setOnClickListener {
            startActivity<NewRoomActivity>()
        }

        findViewById<Button>(R.id.ds_btn_next).setOnClickListener {
            submit()
        }

        findViewById<RefreshLayout>(R.id.ds_refresh).setOnRefreshListener {
            getRoomData()
        }
    }


    private fun submit() {
        val nickName = findViewById<BiuEditText>(R.id.ds_et_name).text.toString()
        // Validation stops at the first gap, checking the name before the room.
        if (nickName.isEmpty()) {
            showToast("请设置设备名称")
            return
        }
        // Takes the first item marked selected; the result is null when nothing is selected or the
        // item has no data or id. The cast relies on getRoomData filling the adapter with
        // SelectBean<RoomBean> items.
        val roomId =
            (adapter.data.firstOrNull { it.isSelected == true } as SelectBean<RoomBean>?)?.data?.id
        if (roomId == null) {
            showToast("请设置设备所在房间")
            return
        }

        val nickNameBody = JsonObject()
        nickNameBody.addProperty("nickName", nickName)
        val deviceRoomBody = JsonObject()
        val list = JsonArray()
        // deviceIds is an array that holds only this one device.
        list.add(deviceId)
        deviceRoomBody.add("deviceIds", list)
        deviceRoomBody.addProperty("roomId", roomId)

        // Rename the device and assign it to the room; proceed once both requests succeed
        val nickNameApi = api.deviceRename(deviceId, CommonUtils.json2Body(nickNameBody))
        val roomApi = api.addDevicesForRoom(CommonUtils.json2Body(deviceRoomBody))
        // The zipped list of both responses is never read; it only marks that each request
        // produced a value.
        val zip = Observable.zip(nickNameApi, roomApi, { baseResp, baseResp2 ->
            arrayListOf<Any>(baseResp, baseResp2)
        })
        zip.request(this, {
            startActivity<DeviceAddSuccessActivity>()
            finish()
        })
    }

    override fun onResume() {
        super.onResume()
        // Because onResume follows initViews, this also does the first load, and it refreshes the
        // rooms after returning from NewRoomActivity.
        getRoomData()
    }

    private fun getRoomData() {
        val observable = api.getExistRoom()
        observable.request(this, {
            findViewById<RefreshLayout>(R.id.ds_refresh).finishRefresh()
            // Next stays disabled when no rooms exist, since submit needs a selected room.
            findViewById<Button>(R.id.ds_btn_next).isEnabled = !it.data.isNullOrEmpty()
            // Every room starts unselected, so each reload clears any earlier selection.
            val data = it.data.map { SelectBean(false, it) }
            adapter.setNewInstance(data.toMutableList())
        },{
            // The error path also stops the refresh indicator so it does not keep spinning.
            findViewById<RefreshLayout>(R.id.ds_refresh).finishRefresh()
        })
    }

    override fun getLayoutId() = R.layout.activity_device_setting
}
