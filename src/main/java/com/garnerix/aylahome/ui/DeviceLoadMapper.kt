/*
 * Turns a loaded DeviceBean into a follow-up Observable, returned as Any, for use as an RxJava
 * Function in a chain. In mode 0, switches pass through unchanged and other devices are fetched
 * again from the purpose-source API. Any other mode stores the device as the sub-device, starts
 * side loads, renames the first list row and returns the room lookup.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.ext.requestWithoutToast
import com.garnerix.base.ext.requestWithoutToastWithDefaults
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import app.response.ResponseMapper

class DeviceLoadMapper(private val activity: AdvancedFunctionActivity, private val mode: Int) :
    Function<Any, Any> {
    override fun apply(t: Any): Any {
        when (mode) {
            0 -> {
                val device = t as DeviceBean
                return if (device.isSwitchDevice) {
                    Observable.just(device)
                } else {
                    activity.api.getPurposeSourceDevice(device.deviceId2).map(ResponseMapper.deviceInfo)
                }
            }

            else -> {
                val device = t as DeviceBean
                activity.subDevice = device
                activity.loadGroupInfo()
                requestWithoutToast(
                    activity.api.getDisplayConfig(device.deviceId2),
                    activity,
                    GetDisplayModeSuccessCallback(activity),
                    GetDisplayModeFailureCallback(activity)
                )

                // This is true when the activity has no device or its device is an ABP node, and
                // the combo request also needs a non-null current device.
                if (activity.device?.isAbpNode != false && activity.getCurrentDevice() != null) {
                    requestWithoutToastWithDefaults(
                        activity.api.getSubDeviceComboInfo(activity.getCurrentDevice()!!.deviceId2),
                        activity,
                        SwitchKeySettingCallback(activity)
                    )
                }

                // first() throws if the adapter list is empty.
                activity.adapter.data.first().value = device.displayName
                return activity.api.getRoomByDevice(device.deviceId2)
            }
        }
    }
}
