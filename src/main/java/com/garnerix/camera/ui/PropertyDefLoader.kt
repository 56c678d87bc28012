/*
 * Fetches device properties over Http for the activity's device id.
 */
package com.garnerix.camera.ui

import com.garnerix.camera.net.Http

suspend fun loadPropertyDef(activity: VideoPlaybackActivity): Any? = Http.getDevProperties(activity.deviceId)
