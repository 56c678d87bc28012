/*
 * Wraps a Retrofit ApiService from the shared NetWork instance in blocking calls for binding a
 * camera, creating and listing rooms, renaming devices, fetching network guides and checking
 * connection, code and bind status. Each method passes its arguments through unchanged to one
 * service call.
 */
package com.garnerix.camera.repository

import com.garnerix.base.data.net.NetWork
import com.garnerix.camera.bean.BindDeviceParam
import com.garnerix.camera.net.ApiService
import okhttp3.RequestBody

class AddCameraRepository {
    /**
     * Every method dereferences this with !!, so reassigning it to null makes later calls throw
     * NullPointerException.
     */
    var apiService: ApiService? = NetWork.getInstance().createService(ApiService::class.java)

    // Each call below runs its request on the calling thread (BaseHandleRequest moves it to IO)
    // and returns the Retrofit Response.
    fun bindDevice(param: BindDeviceParam) = apiService!!.bindDevice(param).execute()

    fun createNewRoom(body: RequestBody) = apiService!!.createRoom(body).execute()

    fun getRoomList(homeId: String) = apiService!!.getExistRoom(homeId).execute()

    fun deviceRename(deviceId: String, body: RequestBody) = apiService!!.deviceRename(deviceId, body).execute()

    fun addDevicesForRoom(body: RequestBody) = apiService!!.addDevicesForRoom(body).execute()

    fun getProductNetworkGuide(pid: String) = apiService!!.getProductNetworkGuide(pid).execute()

    /**
     * The dsn, cuId and token go to the service exactly as given.
     */
    fun getConnectResult(dsn: String, cuId: Int, token: String) =
        apiService!!.getConnectResult(dsn, cuId, token).execute()

    fun verifyDsnCode(dsn: String, code: String) = apiService!!.verifyDSNCode(dsn, code).execute()

    fun getDeviceBindStatus(dsn: String) = apiService!!.getDeviceBindStatus(dsn).execute()
}
