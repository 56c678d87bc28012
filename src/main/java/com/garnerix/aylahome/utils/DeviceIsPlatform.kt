/*
 * Cold flow: each collection queries the device platform and emits the response code.
 */
package com.garnerix.aylahome.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun deviceIsPlatform(deviceId: String): Flow<Int> = flow {
    val api = GroupDeviceUtils.api
    emit(
        api.getDevicePlatform(
            deviceId
        ).code
    )
}
