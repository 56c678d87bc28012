/*
 * Immutable request body carrying bind parameters, a device id and two tokens.
 */
package com.garnerix.aylahome.protocal

data class BindA6DeviceRequest(
    val bindParamMap: Map<String,Any>,
    val deviceId: String,
    val regToken: String,
    val tempToken: String
)
