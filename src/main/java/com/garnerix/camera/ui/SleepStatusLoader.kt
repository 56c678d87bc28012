/*
 * Fetches the dormancy status for a service key through the playback activity.
 */
package com.garnerix.camera.ui

suspend fun loadSleepStatus(activity: VideoPlaybackActivity, serviceKey: String?): Any? = activity.getDormancy(serviceKey)
