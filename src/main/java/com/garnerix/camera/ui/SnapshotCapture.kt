/*
 * Marks a snapshot as in progress on the activity, then stores the path returned by the delegate's
 * takeSnapshot as imagePath.
 */
package com.garnerix.camera.ui

import helpers.takeSnapshot

class SnapshotCapture(
    private val activity: CameraControlActivity,
    private val delegate: CameraControlDelegate
) : () -> Unit {
    override fun invoke() {
        activity.snapshotInProgress = true
        activity.imagePath = delegate.takeSnapshot()
    }
}
