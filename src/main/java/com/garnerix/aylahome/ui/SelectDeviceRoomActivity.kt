/*
 * Room picker: it loads the rooms of a home from CommonApi, ticks the one whose id came in as the
 * "id" extra, and returns the chosen RoomBean to the caller. initViews sets roomId and the list,
 * and fetchData fills the adapter when the request succeeds.
 */
package com.garnerix.aylahome.ui

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.common.AppData
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.common.SelectRoomAdapter
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar

class SelectDeviceRoomActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return 2131492996
    }

    private val commonApi: CommonApi = NetWork.instance.retrofit.create(
            CommonApi::class.java
    )
    private val roomAdapter = SelectRoomAdapter(0)
    /**
     * -1 means no preselected room; it is also the default for a missing "id" extra.
     */
    private var roomId = -1L
    override fun fetchData() {
        // Without a "home_id" extra, the current home from AppData is queried.
        val homeId = intent.getStringExtra("home_id") ?: AppData.homeId
        commonApi.getExistRoom(homeId).requestObservableWithDefaults(this, {
            val res = it.data.toMutableList()
            // Only the first room with a matching id is marked; if no id matches, the list shows
            // with nothing marked.
            res.firstOrNull { room -> room.id == roomId }?.isSelected = true
            roomAdapter.setNewInstance(res.toMutableList<Any>())
        })
    }

    override fun initViews(savedInstanceState: Bundle?) {
        roomId = intent.getLongExtra("id", -1)

        findViewById<RecyclerView>(R.id.rv_room).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_room).adapter = roomAdapter
        // 保存：the last tapped room, if it is ticked, goes back to the caller under "data".
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener {
            // getOrNull turns an out-of-range selectedPosition into null, which leads to the toast
            // rather than an exception.
            val room = roomAdapter.data.getOrNull(roomAdapter.selectedPosition) as RoomBean?
            if (room == null || !room.selected) {
                showToast("请选择房间")
                return@setOnClickListener
            }
            setResult(RESULT_OK, Intent().putExtra("data", room))
            finish()
        }
    }
}
