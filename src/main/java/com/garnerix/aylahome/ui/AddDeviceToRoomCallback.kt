/*
 * Handles a successful room-assignment response. It updates the room row in the activity's list
 * and the device's room name. When linked device ids exist, it then sends a second request that
 * adds those devices to the same room, and AdvancedFunctionHandler receives that result.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.RoomBean
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.showToast
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 添加设备到房间
 */
internal class AddDeviceToRoomCallback(val activity: AdvancedFunctionActivity, val room: RoomBean) :
    (BaseResp<*>) -> Unit {
    override fun invoke(resp: BaseResp<*>) {
        showToast("修改成功")
        // The row titled 设备房间 holds the room id and name. If no such row exists, device.roomName
        // is not updated either, and only the list refresh runs.
        activity.adapter.data.find {
            it.title == "设备房间"
        }?.let {
            it.id = room.id
            it.value = room.roomName
            activity.device?.roomName = room.roomName
        }
        activity.adapter.notifyDataSetChanged()
        // Ids come first from the device's display-type id list, otherwise from purposeList
        // entries with a non-empty deviceId. If neither has any, no second request is sent.
        val deviceList = if ((activity.device?.sourceDeviceDisplayTypeVO?.deviceIdList?.size ?: 0) > 0) {
            activity.device?.sourceDeviceDisplayTypeVO?.deviceIdList
        } else if (activity.purposeList?.any {
                it.deviceId?.isNotEmpty() == true
            } == true) {
            activity.purposeList?.filter { p ->p.deviceId?.isNotEmpty() == true }?.map { id -> id.deviceId }
        } else {
            null
        }
        deviceList?.takeIf { it.isNotEmpty() }?.let {
            // The request body has the shape {"deviceIds": [ids...], "roomId": room.id}.
            val addDevice = JsonObject().apply {
                val array = JsonArray().apply {
                    it.forEach { id ->
                        add(id)
                    }
                }
                add("deviceIds", array)
                addProperty("roomId", room.id)
            }
            // The request runs on an IO thread, and its result is delivered on a new thread, not
            // the main thread.
            activity.api.addDevicesForRoom(
                CommonUtils.json2Body(addDevice)
            ).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
                .subscribe(AdvancedFunctionHandler(activity))
        }
    }
}
