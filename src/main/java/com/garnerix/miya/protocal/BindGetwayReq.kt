package com.garnerix.miya.protocal

/**
 * Body of the bind-device-by-DSN request.
 */
data class BindGetwayReq(
    val deviceId: String,
    val cuId: Long,
    val scopeId: String,
    val scopeType: Int,
    val deviceCategory: String,
    val deviceName: String,
    val nickName: String
)
