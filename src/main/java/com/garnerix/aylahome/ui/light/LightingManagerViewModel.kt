/*
 * Wraps the lighting endpoints of CommonApi: fetching the current home's room lighting list,
 * turning off all lights in a home, and switching one room's lights. Each call goes through
 * BaseViewModel.request with separate success and failure callbacks. The list outcome is published
 * on roomListResult as a Kotlin Result, while the two switch actions report only through status
 * toasts.
 */
package com.garnerix.aylahome.ui.light

import androidx.lifecycle.MutableLiveData
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.base.BaseViewModel
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.LightingManagement
import com.garnerix.base.bean.Status
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.showStatusToast
import com.garnerix.base.ext.toJsonRequestBody
import com.google.gson.JsonObject

class LightingManagerViewModel : BaseViewModel() {

    /**
     * The service is created once for each view model instance.
     */
    val commonApi = NetWork.getInstance().createService(CommonApi::class.java)

    /**
     * Wrapping in Result lets a single observer handle both outcomes. A failure carries the
     * Throwable passed to onFailure.
     */
    val roomListResult: MutableLiveData<Result<List<LightingManagement>>> = MutableLiveData()
    val deviceList = MutableLiveData<MutableList<DeviceBean>>()

    /**
     * The home id is read from AppData when the request starts, not passed in.
     */
    fun getLightingRoomList() {
        request(
            function = { commonApi.getLightingManagementAsync(AppData.getCurrentHomeId()) },
            onSuccess = {
                roomListResult.value = Result.success(it)
            },
            onFailure = {
                roomListResult.value = Result.failure(it)
            },
        )
    }

    /**
     * A true response shows a success toast. Both a false response and a failed request show the
     * failure toast.
     */
    fun homeLightsTurnOff(homeId: String) {
        request(
            function = { commonApi.turnOffHomeLights(homeId) },
            onSuccess = {
                showStatusToast(
                    if (it) "执行成功" else "执行失败",
                    if (it) Status.SUCCESS else Status.FAIL,
                )
            },
            onFailure = {
                showStatusToast("执行失败", Status.FAIL)
            },
        )
    }

    /**
     * The body is JSON such as {"roomId":"r1","status":1}, built with Gson and converted to a
     * request body. The status is passed through as given.
     */
    fun roomLightsTurn(homeId: String, roomId: String, status: Int) {
        val jsonObject = JsonObject().apply {
            addProperty("roomId", roomId)
            addProperty("status", status)
        }
        request(
            function = {
                commonApi.switchRoomLights(
                    homeId,
                    jsonObject.toString().toJsonRequestBody()
                )
            },
            onSuccess = {
                showStatusToast(
                    if (it) "执行成功" else "执行失败",
                    if (it) Status.SUCCESS else Status.FAIL,
                )
            },
            onFailure = {
                showStatusToast("执行失败", Status.FAIL)
            },
        )
    }
}
