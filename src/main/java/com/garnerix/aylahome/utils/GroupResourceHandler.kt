/*
 * Runs the combo-resource request inside GroupDeviceUtils.execute, so whatever handling execute
 * applies surrounds the call, and returns execute's result.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp

private suspend fun handleGroupResource(
    mainGatewayDsn: String,
    groupResourceResult: BaseResp<String>,
    isNetworkConnect: Boolean,
    directConnect: Boolean
) = GroupDeviceUtils.execute {
    requestComboResource(
        mainGatewayDsn,
        groupResourceResult,
        isNetworkConnect,
        directConnect
    )
}
