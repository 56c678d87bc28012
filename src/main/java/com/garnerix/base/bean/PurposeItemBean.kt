package com.garnerix.base.bean

/**
 * 开关按键的用途设置
 */
data class PurposeItemBean(
    val homeId: Long,
    val purposeId: String?,
    val purposeDesc: String?,
    val purposeName: String,
    val deviceId: String?
)
