/*
 * Serializes a group request bean to JSON with Gson, wraps it as a JSON request body, and sends it
 * through one CommonApi service instance shared by every call.
 */
package com.garnerix.aylahome.utils

import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.bean.GroupRequestBean
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.toJsonRequestBody
import com.blankj.utilcode.util.GsonUtils

/**
 * group设备相关处理
 */
object GroupCommonApi {
    /**
     * Built on first access and then reused.
     */
    internal val commonApi by lazy { NetWork.getInstance().createService(CommonApi::class.java) }

    suspend fun updateGroup(groupRequestBean: GroupRequestBean) =
            GroupCommonApi.commonApi.updateGroup(GsonUtils.toJson(groupRequestBean).toJsonRequestBody())
}
