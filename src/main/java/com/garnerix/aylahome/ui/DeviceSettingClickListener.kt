/*
 * Handles clicks on the device settings screen, chosen by mode. Mode 0 opens the new-room screen.
 * Any other mode validates the entered name and selected room, then submits both together. The
 * submit path reads the name field and room adapter from the activity and shows its loading dialog
 * before the requests start.
 */
package com.garnerix.aylahome.ui

import android.view.View
import com.garnerix.aylahome.R
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.showToast
import com.garnerix.base.rx.RespConvert
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.user.ui.NewRoomActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import app.callback2.CallbackHub

class DeviceSettingClickListener(private val activity: DeviceSettingActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val it = activity
                it.startActivity(IntentExt.createIntent<NewRoomActivity>(it))
            }

            else -> {
                val it = activity
                val name = it.findViewById<InputView>(R.id.iv_name).text.toString()
                // The checks run in order, so an empty name is reported before a missing room.
                // Either failure stops the click before the loading dialog or any request.
                if (name.isEmpty()) {
                    showToast("请设置设备名称")
                    return
                }
                // The first room flagged as selected is the one submitted.
                val room = it.roomAdapter.data.find { select -> select.isSelected }
                if (room == null) {
                    showToast("请设置设备所在房间")
                    return
                }
                it.loadingDialog.show()
                val nameData = JsonObject().apply {
                        addProperty("nickName", name)
                    }
                // The room body carries a one-element id array, so only this screen's device is
                // moved into the room.
                val roomData = JsonObject().apply {
                        add("deviceIds", JsonArray().apply {
                            add(it.deviceId)
                        })
                        addProperty("roomId", room.id)
                    }
                // zip pairs the rename and room-assignment responses through
                // CallbackHub.deviceSettingMerge and emits only after both have emitted. The
                // combined result and any failure go to the two DeviceSettingSubmit callbacks.
                requestObservable(
                    Observable.zip(
                        it.commonApi.deviceRename(it.deviceId, CommonUtils.json2Body(nameData)).j(RespConvert()),
                        it.commonApi.addDevicesForRoom(CommonUtils.json2Body(roomData)).j(RespConvert()),
                        CallbackHub.deviceSettingMerge
                    ),
                    activity,
                    DeviceSettingSubmit1(activity),
                    DeviceSettingSubmit2(activity)
                )
            }
        }
    }
}
