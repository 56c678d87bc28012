/*
 * Handles results returned to SwitchSettingActivity from the screens it launches, and pushes the
 * chosen change to the server. In NONE mode it reads a "name" string extra and sends a rename
 * request with that nickName. Any other mode reads a serializable "data" RoomBean and asks the
 * server to move the device into that room. Each request is sent only when the returned value
 * differs from what the activity holds, and only for RESULT_OK. On success the callback writes the
 * new value back into the activity's text view and fields.
 */
package com.garnerix.aylahome.ui.lightSwitch

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.showToast
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The activity reference is shared and mutated here, so the activity's public fields are the
 * single source of the current name and room.
 */
class SwitchResultCallback(
    private val activity: SwitchSettingActivity,
    private val mode: Int
) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Only NONE is matched explicitly, so every other mode value, such as the 1 used by
        // roomLauncher, takes the room branch.
        when (mode) {
            SwitchSettingActivity.NONE -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let {
                        // A missing "name" extra yields null and the let below skips the request.
                        val dealName = it?.getStringExtra("name")
                        dealName?.let { changeName ->
                            if (changeName != activity.deviceName) {
                                // A null device sends an empty string as the device id.
                                requestObservable(
                                    activity.api.deviceRename(
                                        activity.device?.deviceId2
                                            ?: "",
                                        CommonUtils.json2Body(
                                            JsonObject().apply {
                                                addProperty("nickName", changeName)
                                            }
                                        )
                                    ),
                                    activity
                                ) {
                                    // Runs only when the request succeeds. Updating deviceName
                                    // here keeps the comparison above and the name returned by the
                                    // activity's finish in step.
                                    showToast("修改成功")
                                    activity.nameValueText.text = changeName
                                    activity.deviceName = changeName
                                }
                            }
                        }

                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // The safe cast drops both a null extra and any extra that is not a RoomBean,
                    // so no request is sent for them.
                    result.data?.getSerializableExtra("data").apply {
                        (this as? RoomBean)?.let { change ->
                            if (change.id != activity.roomId) {
                                requestObservable(
                                    activity.api.addDevicesForRoom(
                                        CommonUtils.json2Body(JsonObject().apply {
                                            // The endpoint takes a list of ids, so the single
                                            // device id is wrapped in a one-element array.
                                            val array = JsonArray()
                                            array.add(activity.device?.deviceId2 ?: "")
                                            add("deviceIds", array)
                                            addProperty("roomId", change.id)
                                        })
                                    ), activity
                                ) {
                                    showToast("修改成功")
                                    activity.roomValueText.text = change.roomName
                                    // Storing the new id makes the next pick of the same room a
                                    // no-op.
                                    activity.roomId = change.id
                                    activity.roomName = change.roomName
                                }
                            }
                        }
                    }

                }
            }
        }
    }
}
