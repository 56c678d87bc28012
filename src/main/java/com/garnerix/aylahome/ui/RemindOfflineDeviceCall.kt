/*
 * Calls countGroupDevices for the current home with a JSON array holding only this device id, and
 * returns the raw response.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.common.AppData
import com.garnerix.base.ext.toJsonRequestBody
import com.blankj.utilcode.util.GsonUtils

internal class RemindOfflineDeviceCall(
    private val activity: AdvancedFunctionActivity,
    private val deviceId: String
) {

    /**
     * The home id is read when run is called, not when the object is built.
     */
    suspend fun run(): Any =
        activity.api.countGroupDevices(GsonUtils.toJson(arrayOf(deviceId)).toJsonRequestBody(), AppData.getCurrentHomeId())

}
