package com.garnerix.camera.repository

import com.garnerix.base.data.net.NetWork
import com.garnerix.camera.net.ApiService

class AddCameraRepository {
    /**
     * Created once per repository instance; declared nullable, so callers must handle null.
     */
    var apiService: ApiService? = NetWork.getInstance().createService(ApiService::class.java)
}
