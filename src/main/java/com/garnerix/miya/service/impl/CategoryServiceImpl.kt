/*
 * Implements CategoryService as a thin layer over CategoryRepository: each method forwards its
 * arguments to the matching repository call and returns that call's Observable passed through the
 * convert() extension. Nothing is cached or checked here, so errors and empty results reach the
 * subscriber exactly as the repository and convert() produce them.
 */
package com.garnerix.miya.service.impl

import com.garnerix.base.bean.DeviceCategoryBean
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.bean.DeviceGuideBean
import com.garnerix.base.ext.convert
import com.garnerix.miya.protocal.BindGetwayReq
import com.garnerix.miya.protocal.BindSuccessReq
import com.garnerix.miya.repository.CategoryRepository
import com.garnerix.miya.service.CategoryService
import javax.inject.Inject
import rx.Observable

class CategoryServiceImpl @Inject constructor(): CategoryService {
    /**
     * Field-injected, so it is set only after a Dagger component injects this instance; calling
     * any method before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var repository: CategoryRepository

    override fun getCategory(): Observable<List<DeviceCategoryBean>> {
        return repository.getCategory().convert()
    }



    override fun bindDeviceWithDSN(
        deviceId: String,
        cuId: Long,
        scopeId: String,
        scopeType: Int,
        deviceCategory: String,
        deviceName: String,
        nickName: String
    ): Observable<BindSuccessReq> {
        // The seven arguments are packed, in the same order, into one BindGetwayReq before
        // reaching the repository.
        return repository.bindDeviceWithDSN(BindGetwayReq(
            deviceId, cuId, scopeId, scopeType, deviceCategory,
                deviceName, nickName)
        ).convert()
    }

    override fun getAuthoCode(scopeId: String): Observable<String> {
        return repository.getAuthCode(scopeId).convert()
    }


    override fun getHomeDeviceList(homeId: String, pageNo: Int, pageSize: Int): Observable<DeviceListBean> {
        return repository.getHomeDeviceList(homeId, pageNo, pageSize).convert()
    }

    override fun getGuidePageData(id: Long): Observable<DeviceGuideBean> {
        return repository.getGuidePageData(id).convert()
    }

    /**
     * Both arguments may be null and are passed on as they are.
     */
    override fun removeALlDeviceReleation(productkey: String?, deviceName: String?): Observable<String> {
        return repository.removeALlDeviceReleation(productkey, deviceName).convert()
    }
}
