/*
 * A callable that forces the activity into portrait orientation each time it is invoked.
 */
package com.garnerix.camera.ui

import android.content.pm.ActivityInfo

internal class AlarmPlayOrientationLock(private val activity: AlarmPlayActivity) : () -> Unit {
    override fun invoke() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
