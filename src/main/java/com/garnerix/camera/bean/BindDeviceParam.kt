package com.garnerix.camera.bean

/**
 *  @description :  请求绑定相机
 */
data class BindDeviceParam(
    val deviceId: String,
    val cuId: Int,
    val scopeId: String,
    val scopeType: Int,
    val deviceCategory: String,
    val deviceName: String,
    val nickName: String,
    val pid: String? = null,
    val setupToken: String
)
