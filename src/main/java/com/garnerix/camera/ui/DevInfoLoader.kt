/*
 * Fetches device info for the given service key through the playback activity.
 */
package com.garnerix.camera.ui

suspend fun loadDevInfo(activity: VideoPlaybackActivity, serviceKey: String?): Any? = activity.getDeviceInfo(serviceKey)
