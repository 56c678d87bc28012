/*
 * Closes network setup by letting the user see the added product and choose among the current
 * home's rooms. Rooms are fetched from CommonApi into a non-scrolling list. A room created
 * elsewhere comes back through request 100, is shown at the top at once, and the list is then
 * reloaded. SubmitDeviceCallback moves on to the success page and closes this one.
 */
package com.garnerix.aylahome.ui.bluetooth

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback3.CallbackDispatcher
import com.garnerix.aylahome.R
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.ui.DeviceAddSuccessActivity
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.bean.SubNode
import com.garnerix.base.common.AppData
import com.garnerix.base.common.SelectRoomAdapter
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_set_network_result_npc.*
import java.util.ArrayList

/**
 * 设置网络结果
 */
class SetNetworkResultActivity : BaseActivity() {

    val roomAdapter = SelectRoomAdapter(1)
    override fun getLayoutId(): Int = R.layout.activity_set_network_result_npc

    /**
     * Created on first use, which is the loadRooms call at the end of initView.
     */
    val api by lazy {
        NetWork.getInstance().createService(CommonApi::class.java)
    }
    /**
     * Becomes an empty string when the intent has no deviceId.
     */
    var deviceId = ""

    override fun initView(savedInstanceState: Bundle?) {
        deviceId = intent.getStringExtra("deviceId") ?: ""
        val itemBean = intent.getParcelableExtra<SubNode>("itemBean")
        iv_name.setText(itemBean?.productName ?: "")
        iv_add.setOnClickListener(SetNetworkResultClickListener(this, 0))
        btn_next.setOnClickListener(SetNetworkResultClickListener(this, 1))
        // Vertical scrolling is turned off inside the room list itself.
        rv_room.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_room.adapter = roomAdapter
        roomAdapter.setEmptyView(R.layout.layout_empty_room)
        refresh_layout.apply {
            hideScaleTask = CallbackDispatcher(this@SetNetworkResultActivity, 5)
        }
        loadRooms()
    }

    /**
     * On success, the refresh indicator stops and the adapter's whole list is replaced with the
     * server's rooms.
     */
    fun loadRooms() {
        api.getExistRoom(AppData.getCurrentHomeId())
            .requestObservableWithDefaults(this, {
                refresh_layout.finishRefresh()
                roomAdapter.setList(it.data)
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needs request 100, RESULT_OK and a roomName extra. The new room gets id 0 at position 0
        // and is replaced when the reload's response arrives.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            val roomName = data.getStringExtra("roomName")
            if (roomName != null) {
                roomAdapter.addData(0, RoomBean(0, roomName = roomName))
                loadRooms()
            }
        }
    }

    /**
     * Opens the success page once the device has been submitted.
     */
    class SubmitDeviceCallback(private val activity: SetNetworkResultActivity) :
        (Boolean) -> Unit {
        /**
         * The success flag is not read, so the success page opens and this screen finishes for
         * both true and false.
         */
        override fun invoke(success: Boolean) {
            activity.startActivity(
                IntentExt.createIntent(
                    activity,
                    DeviceAddSuccessActivity::class.java
                )
            )
            activity.finish()
        }
    }

}
