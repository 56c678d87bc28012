/*
 * Data class that holds only the device id returned in a successful bind response.
 */
package com.garnerix.miya.protocal

data class BindSuccessReq(val deviceId: String)
