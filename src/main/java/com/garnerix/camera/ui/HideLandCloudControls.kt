/*
 * Hides the landscape tip view and both cloud-control groups, and removes any pending hideRunnable
 * from the handler so it does not run after the controls are already hidden.
 */
package com.garnerix.camera.ui

import androidx.constraintlayout.widget.Group
import com.garnerix.base.ext.setVisible
import com.garnerix.camera.R

class HideLandCloudControls(private val activity: CameraControlActivity) : () -> Unit {
    override fun invoke() {
        activity.landTipView?.setVisible(false)
        activity.handler.removeCallbacks(activity.hideRunnable)
        activity.findViewById<Group>(R.id.cloudLandIds).setVisible(false)
        activity.findViewById<Group>(R.id.cloudPortIds).setVisible(false)
    }
}
