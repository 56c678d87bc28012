/*
 * Carries identifiers for replacing one device with another.
 */
package com.garnerix.base.bean

data class ReplaceDeviceRequest(
    val cuId: Int,
    val deviceId: String,
    val pid: String,
    private val regToken: String? = null,
    val replaceDeviceId: String,
    val scopeId: String,
    val scopeType: String,
    private val setupToken: String? = null,
)
