/*
 * Rotates the touch-background image to follow the landscape rocker's angle while the activity is
 * in PLAY state; start and finish events do nothing.
 */
package com.garnerix.camera.ui

import androidx.appcompat.widget.AppCompatImageView
import com.garnerix.base.widgets.RockerView
import com.garnerix.camera.R
import com.garnerix.camera.bean.STATE

class LandAngleChangeListener(private val activity: CameraControlActivity) :
    RockerView.OnAngleChangeListener {
    override fun onStart() {
    }

    override fun angle(angle: Double) {
        if (activity.state == STATE.PLAY) {
            // A 45-degree offset is added, so a reported angle of 0 rotates the image to 45
            // degrees and 90 rotates it to 135.
            activity.findViewById<AppCompatImageView>(R.id.ivTouchBg).rotation =
                (45 + angle).toFloat()
        }
    }

    override fun onFinish() {
    }
}
