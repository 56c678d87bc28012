/*
 * Turns landscape rocker gestures into camera pan-tilt movement while the activity is in PLAY
 * state, and ignores every event in any other state. Start shows the touch background. Each
 * direction calls the matching delegate move and also sends a numeric PTZ command. Finish hides
 * the background and stops the delegate.
 */
package com.garnerix.camera.ui

import androidx.appcompat.widget.AppCompatImageView
import com.garnerix.base.ext.setVisibleOrInvisible
import com.garnerix.base.widgets.RockerView
import com.garnerix.camera.R
import com.garnerix.camera.bean.STATE
import helpers.sendPtzCommand

class LandShakeListener(private val activity: CameraControlActivity) : RockerView.OnShakeListener {
    override fun onStart() {
        if (activity.state == STATE.PLAY) {
            activity.findViewById<AppCompatImageView>(R.id.ivTouchBg).setVisibleOrInvisible(true)
        }
    }

    override fun onFinish() {
        if (activity.state == STATE.PLAY) {
            activity.findViewById<AppCompatImageView>(R.id.ivTouchBg).setVisibleOrInvisible(false)
            // Stopping here ends the movement begun by the direction callbacks once the gesture
            // finishes.
            activity.cameraDelegate?.stop()
        }
    }

    override fun direction(direction: RockerView.Direction?) {
        if (activity.state == STATE.PLAY) {
            when (direction) {
                RockerView.Direction.DIRECTION_LEFT -> activity.cameraDelegate?.left()
                RockerView.Direction.DIRECTION_RIGHT -> activity.cameraDelegate?.right()
                RockerView.Direction.DIRECTION_UP -> activity.cameraDelegate?.up()
                RockerView.Direction.DIRECTION_DOWN -> activity.cameraDelegate?.down()
                else -> {

                }
            }
            // The codes map left to 1, up to 2, right to 3 and down to 4; a null or any other
            // direction still sends 0.
            activity.sendPtzCommand(
                when (direction) {
                    RockerView.Direction.DIRECTION_LEFT -> 1
                    RockerView.Direction.DIRECTION_RIGHT -> 3
                    RockerView.Direction.DIRECTION_UP -> 2
                    RockerView.Direction.DIRECTION_DOWN -> 4
                    else -> 0
                }
            )
        }
    }
}
