/*
 * Runs the network calls for adding a camera: each method launches a repository request in
 * viewModelScope, wraps it with BaseHandleRequest.handRequest and posts the resulting ResultData
 * to LiveData. Some methods create a fresh LiveData on each call and return it, so each caller
 * observes only its own request. Others write into the shared public fields, which observers must
 * subscribe to beforehand or read afterwards. All coroutines run in viewModelScope, so pending
 * requests and the connect-result polling loop are cancelled when the ViewModel is cleared.
 */
package com.garnerix.camera.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnerix.base.bean.RoomBean
import com.garnerix.camera.bean.BindDeviceParam
import com.garnerix.camera.bean.BindDeviceResult
import com.garnerix.camera.bean.DeviceBindStatusBean
import com.garnerix.camera.bean.DeviceConfigInfo
import com.garnerix.camera.net.BaseHandleRequest
import com.garnerix.camera.net.ResultData
import com.garnerix.camera.repository.AddCameraRepository
import com.garnerix.camera.utils.toJsonBody
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList

class AddCameraModel : ViewModel() {
    private val repository = AddCameraRepository()

    /**
     * Shared holder that every getDeviceConfigInfo call writes to and returns, so observers see
     * only the latest product's guide.
     */
    val deviceConfigInfos = MutableLiveData<ResultData<List<DeviceConfigInfo>>>()

    val dsnVerifyResult = MutableLiveData<ResultData<Boolean>>()
    val deviceBindStatus = MutableLiveData<ResultData<DeviceBindStatusBean>>()

    /**
     * getConnectResult sets this to false after each failed poll and to true once configuration
     * succeeds; it stays unset until the first retry or the first success.
     */
    val connectResult = MutableLiveData<Boolean>()

    /**
     * 绑定设备
     */
    fun bindDevice(param: BindDeviceParam): LiveData<ResultData<BindDeviceResult>> {
        // A new LiveData per call keeps concurrent bind requests from overwriting each other's
        // result.
        val data = MutableLiveData<ResultData<BindDeviceResult>>()

        viewModelScope.launch {
            val result = BaseHandleRequest.handRequest { repository.bindDevice(param) }
            data.value = result
        }
        return data
    }

    /**
     * 创建新房间
     * @param roomName 房间名称
     */
    fun createNewRoom(roomName: String): LiveData<ResultData<String>> {
        val data = MutableLiveData<ResultData<String>>()
        val param = roomName.toJsonBody()
        viewModelScope.launch {
            val result = BaseHandleRequest.handRequest {
                repository.createNewRoom(param)
            }
            data.value = result
        }
        return data
    }

    /**
     *获取房间列表
     *@param homeId 家庭id
     */
    fun getRoomList(homeId: String): LiveData<ResultData<ArrayList<RoomBean>>> {
        val data = MutableLiveData<ResultData<ArrayList<RoomBean>>>()
        viewModelScope.launch {
            val result = BaseHandleRequest.handRequest {
                repository.getRoomList(homeId)
            }
            data.value = result
        }
        return data
    }

    /**
     * 设置设备房间
     * @param deviceId 设备id
     * @param deviceName 设备名称
     * @param roomId 房间id
     */
    fun setDevice(deviceId: String, deviceName: String, roomId: String): LiveData<ResultData<Any>> {
        val data = MutableLiveData<ResultData<Any>>()
        viewModelScope.launch {
            //重命名设备
            val renameResult = BaseHandleRequest.handRequest {
                repository.deviceRename(deviceId, deviceName.toJsonBody())
            }
            // The room is assigned only after the rename succeeds; if the rename fails, its
            // ResultData is emitted instead, so observers get exactly one value either way.
            if (renameResult.success) {
                //为房间添加设备
                val result = BaseHandleRequest.handRequest {
                    repository.addDevicesForRoom(roomId.toJsonBody())
                }
                data.value = result
            } else {
                data.value = renameResult
            }
        }
        return data
    }

    /**
     *获取产品配网引导信息
     */
    fun getDeviceConfigInfo(pid: String): LiveData<ResultData<List<DeviceConfigInfo>>> {
        viewModelScope.launch {
            val result = BaseHandleRequest.handRequest {
                repository.getProductNetworkGuide(pid)
            }
            deviceConfigInfos.value = result
        }
        return deviceConfigInfos
    }

    /**
     * 轮询配网结果，直到成功为止，每次失败后间隔2秒重试
     * @param dsn 设备dsn码
     */
    fun getConnectResult(
        dsn: String,
        type: Int,
        token: String
    ) = viewModelScope.launch {
        // The returned Job lets a caller stop the polling early; the first attempt happens
        // immediately, with no delay.
        var result = BaseHandleRequest.handRequest {
            repository.getConnectResult(dsn, type, token)
        }
        while (true) {
            // Both a successful request and a true result are required; a successful call that
            // reports false still counts as not connected.
            if (result.success && result.result == true) {
                break
            }

            // There is no attempt limit: each pass waits 2 seconds, reports false, then retries
            // until success or cancellation.
            delay(2000)
            connectResult.value = false

            result = BaseHandleRequest.handRequest {
                repository.getConnectResult(dsn, type, token)
            }
        }

        connectResult.value = true
    }

    /**
     *验证设备码
     */
    fun verifyDsnCode(dsn: String, code: String) {
        // Returns nothing; the outcome arrives only through dsnVerifyResult.
        viewModelScope.launch {
            val result = BaseHandleRequest.handRequest {
                repository.verifyDsnCode(dsn, code)
            }
            dsnVerifyResult.value = result
        }
    }

    /**
     *  获取设备绑定状态
     */
    fun getDeviceBindStatus(dsn: String) {
        // As with verifyDsnCode, the result is delivered only through the shared deviceBindStatus
        // field.
        viewModelScope.launch {
            val result = BaseHandleRequest.handRequest {
                repository.getDeviceBindStatus(dsn)
            }
            deviceBindStatus.value = result
        }
    }
}
