/*
 * Shows the rooms returned by CommonApi.getExistRoom in a list and returns the one the user
 * selected. fetchData wraps each room in an unselected SelectBean for SetRoomAdapter, and the save
 * button reads the adapter's current items to find the selection. With no selected item it shows a
 * toast and stays open; otherwise it returns the RoomBean under "data" with RESULT_OK and
 * finishes.
 */
package com.garnerix.miya.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnerix.base.bean.SelectBean
import com.garnerix.base.data.net.RetrofitFactory
import com.garnerix.base.ext.request
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.miya.R
import com.garnerix.miya.adapter.SetRoomAdapter
import com.garnerix.miya.api.CommonApi
import com.garnerix.user.bean.RoomBean

class SelectDeviceRoomActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_select_device_room

    private val api =  RetrofitFactory.getInstance().create(CommonApi::class.java)

    private val setRoomAdapter = SetRoomAdapter()

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.sdr_rv_room).apply {
            layoutManager = LinearLayoutManager(this@SelectDeviceRoomActivity)
            adapter = setRoomAdapter
        }
        findViewById<Button>(R.id.sdr_btn_save).setOnClickListener {
            //获取被选择的对象
            val sb = setRoomAdapter.data.firstOrNull {
                it.isSelected
            }
            val rb = sb?.data as RoomBean?
            if(rb==null){
                "请选择房间".showToast()
                return@setOnClickListener
            }
            setResult(
                RESULT_OK,Intent().apply {
                    putExtra("data",rb)
                }
            )
            finish()
        }
    }

    override fun fetchData() {
        api.getExistRoom().request(
            this,
            {
                // Replaces the whole list on each successful load, so any earlier selection is
                // dropped.
                setRoomAdapter.setNewInstance(
                    it.data.map {
                        SelectBean(false,it)
                    }.toMutableList()
                )
            }
        )
    }

}
