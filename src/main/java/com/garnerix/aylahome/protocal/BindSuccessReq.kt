/*
 * Single-field payload naming a device, passed to DistributionNetworkView.showBindSuccess.
 */
package com.garnerix.aylahome.protocal

data class BindSuccessReq(
    val deviceId: String
)
