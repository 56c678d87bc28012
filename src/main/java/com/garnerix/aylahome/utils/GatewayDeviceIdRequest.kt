/*
 * Asks the API for a device's gateway by DSN and returns the response, whose data may be null.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp

internal suspend fun requestGatewayDeviceId(deviceDsn: String): BaseResp<String?> {
    return GroupDeviceUtils.api.getDeviceGateway(deviceDsn)
}
