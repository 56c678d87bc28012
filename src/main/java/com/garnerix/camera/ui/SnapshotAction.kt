/*
 * A zero-argument callback that stores the snapshot path computed from the control delegate in the
 * activity's imagePath.
 */
package com.garnerix.camera.ui

import common.helpers.CommonHelper

class SnapshotAction(private val activity: VideoPlaybackActivity, private val delegate: CameraControlDelegate) :
    Function0<Unit> {
    override fun invoke() {
        activity.imagePath = CommonHelper.snapshotPath(delegate)
    }
}
