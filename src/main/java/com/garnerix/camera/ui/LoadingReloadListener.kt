/*
 * Reload handler for the state layout that shows loading over the surface view, restarts the video
 * and refreshes the device point.
 */
package com.garnerix.camera.ui

import androidx.appcompat.widget.AppCompatImageView
import com.garnerix.base.widgets.stateview.StateConstraintLayout
import com.garnerix.camera.R
import com.garnerix.camera.widget.CameraConstraintLayout
import com.garnerix.camera.widget.CameraSurfaceView

class LoadingReloadListener(private val activity: CameraControlActivity) : StateConstraintLayout.OnReloadListener {

    override fun onReload() {
        val stateLayout = activity.findViewById<CameraConstraintLayout>(R.id.stateLayout)
        stateLayout.showLoading(activity.findViewById<CameraSurfaceView>(R.id.surfaceView), true)
        // hasStream chooses startStream over startPlay. Both receive the inverse of ivVolume's
        // selected state, so a selected volume icon passes false.
        if (activity.hasStream) {
            activity.startStream(!activity.findViewById<AppCompatImageView>(R.id.ivVolume).isSelected)
        } else {
            activity.startPlay(!activity.findViewById<AppCompatImageView>(R.id.ivVolume).isSelected)
        }
        activity.getDevicePoint()
    }
}
