/*
 * Suspending wrapper that returns whatever activity.fetchSleepStatus yields.
 */
package com.garnerix.camera.ui

internal class SleepStatusTask(private val activity: CameraControlActivity) {
    suspend fun run() = activity.fetchSleepStatus()
}
