/*
 * Handles a click on the network-result screen in one of two ways chosen by the mode given at
 * construction: it either opens a room-creation page or validates and submits the device's name
 * and room. Submission reads the selected room from the activity's room adapter and the name from
 * its input view. It then sends a rename request and a room-assignment request for the activity's
 * device id and hands their zipped result to the activity's submit callback.
 */
package com.garnerix.aylahome.ui.bluetooth

import android.text.TextUtils
import android.view.View

import com.garnerix.aylahome.R
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.showToast
import com.garnerix.base.rx.RespConvert
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.camera.ui.activities.NewRoomActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.rxjava3.core.Observable

class SetNetworkResultClickListener(
    private val activity: SetNetworkResultActivity,
    private val mode: Int
) : View.OnClickListener  {


    override fun onClick(v: View) {
        // mode 0 opens the new-room page; any other mode submits name and room
        if (mode == 0) {
            // The new page's result comes back to the activity's onActivityResult under request
            // code 100, so that handler must match this code.
            activity.startActivityForResult(IntentExt.createIntent(activity, NewRoomActivity::class.java),
                100)
            return
        }

        // Only RoomBean items count; if several are selected the first wins, and none selected
        // gives null.
        val selected = activity.roomAdapter.data.filterIsInstance<RoomBean>().firstOrNull { it.isSelected }
        val name = activity.findViewById<InputView>(R.id.iv_name).getText()

        // Checks run in order, so an empty name is reported before a missing room, and nothing is
        // sent in either case.
        when {
            TextUtils.isEmpty(name) -> showToast("\u8bf7\u8bbe\u7f6e\u8bbe\u5907\u540d\u79f0")
            selected == null -> showToast("\u8bf7\u9009\u62e9\u8bbe\u5907\u6240\u5728\u623f\u95f4")
            else -> {
                val roomId = selected.id
                val deviceNameMap = JsonObject().apply {
                    addProperty("nickName", name)
                }
                val roomMap = JsonObject().apply {
                    add("deviceIds", JsonArray().apply { add(activity.deviceId) })
                    addProperty("roomId", roomId)
                }

                val renameObservable =
                    activity.api.deviceRename(activity.deviceId, CommonUtils.json2Body(deviceNameMap))
                        .flatMap(RespConvert())
                val roomObservable =
                    activity.api.addDevicesForRoom(CommonUtils.json2Body(roomMap)).flatMap(RespConvert())
                // rename and room assignment both have to finish before the callback runs
                Observable.zip(renameObservable, roomObservable) { _, _ -> true }
                    .requestObservableWithDefaults(activity, SetNetworkResultActivity.SubmitDeviceCallback(activity))
            }
        }
    }
}
