/*
 * Sends a create-group request whose body is the bean serialized to JSON with Gson, and suspends
 * until the API response arrives.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.bean.GroupRequestBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.toJsonRequestBody
import com.blankj.utilcode.util.GsonUtils

internal suspend fun createGroupRequest(bean: GroupRequestBean): BaseResp<String> =
    GroupCommonApi.commonApi
        .createGroup(GsonUtils.toJson(bean).toJsonRequestBody())
