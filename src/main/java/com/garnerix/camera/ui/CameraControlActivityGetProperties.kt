package com.garnerix.camera.ui

/**
 * Always passes pid and returns whatever getDeviceInfo returns.
 */
internal suspend fun CameraControlActivity.fetchProperties() = getDeviceInfo(pid)
