/*
 * Lazily keeps one factory that passes every service interface to NetWork.instance, so services
 * made here share that Retrofit.
 */
package com.garnerix.base.data.net

/**
 * 创建接口服务，与 [NetWork] 共用同一个 Retrofit（地址、请求头和拦截器相同）
 */
class RetrofitFactory private constructor() {

    companion object {
        val instance: RetrofitFactory by lazy { RetrofitFactory() }
        @JvmName("instanceOf") fun getInstance() = instance
    }

    fun <T> create(service: Class<T>): T = NetWork.instance.createService(service)
}
