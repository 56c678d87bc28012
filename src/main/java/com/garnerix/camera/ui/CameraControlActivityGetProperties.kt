package com.garnerix.camera.ui

/**
 * Always passes the service key and returns whatever getDeviceInfo returns.
 */
internal suspend fun CameraControlActivity.fetchProperties() = getDeviceInfo(serviceKey)
