package com.garnerix.aylahome.protocal

/**
 * 绑定设备请求参数（/device/bind 的请求体，也是批量绑定 deviceInfoMaps 的一项）
 * cuId 是设备归属关系，scopeId 是家庭 id，scopeType 2 表示家庭。
 */
data class BindGetwayReq(
    val deviceId: String,
    val cuId: Int,
    val scopeId: String,
    val scopeType: Int,
    val deviceCategory: String,
    val deviceName: String,
    val nickName: String,
    val pid: String?
)
