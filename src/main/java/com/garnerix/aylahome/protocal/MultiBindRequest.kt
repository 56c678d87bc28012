package com.garnerix.aylahome.protocal

/**
 * 批量绑定设备请求参数
 */
data class MultiBindRequest(
    val deviceInfoMaps: List<BindGetwayReq>,
)
