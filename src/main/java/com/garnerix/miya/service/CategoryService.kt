/*
 * Declares the device category and binding operations callers can request, each returning an
 * RxJava 1 Observable that delivers one result type per call; the implementation fills them by
 * delegating to a repository.
 */
package com.garnerix.miya.service

import com.garnerix.base.bean.DeviceCategoryBean
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.bean.DeviceGuideBean
import com.garnerix.miya.protocal.BindSuccessReq
import rx.Observable

interface CategoryService {

    fun getCategory(): Observable<List<DeviceCategoryBean>>

    /**
     * Takes the device fields as separate arguments; the implementation packs them into one
     * request object.
     */
    fun bindDeviceWithDSN(
        deviceId: String, cuId: Long, scopeId: String, scopeType: Int, deviceCategory: String,
        deviceName: String, nickName: String
    ): Observable<BindSuccessReq>

    fun getAuthoCode(scopeId: String): Observable<String>

    fun getHomeDeviceList(homeId: String, pageNo: Int, pageSize: Int): Observable<DeviceListBean>

    fun getGuidePageData(id: Long): Observable<DeviceGuideBean>

    fun removeALlDeviceReleation(
        productkey: String?,
        deviceName: String?
    ): Observable<String>
}
