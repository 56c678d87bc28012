package com.garnerix.base.bean

/**
 * Properties a device category offers for scene conditions and actions.
 */
data class DeviceCategoryDetailBean(
    val cuId: Int = 0,
    val oemModel: String? = null,
    val conditionProperties: List<String>? = null,
    val actionProperties: List<String>? = null
)
