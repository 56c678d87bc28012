/*
 * Passes the main gateway DSN, the data of an earlier group resource response and two connection
 * flags straight to the API's combo-resource request.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp

internal suspend fun requestComboResource(
    mainGatewayDsn: String,
    groupResourceResult: BaseResp<String>,
    isNetworkConnect: Boolean,
    directConnect: Boolean
) = GroupDeviceUtils.api.getDeviceComboResource(
    mainGatewayDsn,
    groupResourceResult.data,
    isNetworkConnect,
    directConnect
)
