package com.garnerix.base.bean

/**
 * 开关按键的用途设置
 */
data class PurposeItemBean(
    var homeId: Long,
    var purposeId: String?,
    var purposeDesc: String?,
    var purposeName: String,
    val deviceId: String?
)
