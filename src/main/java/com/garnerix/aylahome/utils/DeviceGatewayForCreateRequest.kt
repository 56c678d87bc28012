/*
 * Asks the API for a device's gateway by DSN; the response data may be null.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp

internal suspend fun requestDeviceGatewayForCreate(dsn: String): BaseResp<String?> {
    return GroupDeviceUtils.api.getDeviceGateway(dsn)
}
