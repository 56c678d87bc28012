/*
 * Runs one of three click actions on CameraControlActivity, chosen by mode. Mode 0 closes the
 * screen. Mode 1 resets the surface view zoom. Any other mode turns the status bar white and
 * removes overlayView from rootView.
 */
package app.camera.listeners

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnerix.camera.R
import com.garnerix.camera.bean.STATE
import com.garnerix.camera.ui.CameraControlActivity
import com.garnerix.camera.widget.CameraSurfaceView
import com.blankj.utilcode.util.BarUtils

class CameraControlClickListener(
    private val activity: CameraControlActivity,
    private val mode:Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            1 -> {
                with(activity){
                    findViewById<CameraSurfaceView>(R.id.surfaceView).resetScale()
                    // Touch gestures stay enabled only while the state is PLAY and the play button
                    // is selected; otherwise they are disabled.
                    findViewById<CameraSurfaceView>(R.id.surfaceView).setCanTouch(
                        state == STATE.PLAY && findViewById<AppCompatImageView>(R.id.ivPlay).isSelected)
                }
             }
            else -> {
                with(activity){
                    BarUtils.setStatusBarColor(this, Color.WHITE, false)
                    findViewById<ConstraintLayout>(R.id.rootView).removeView(overlayView)
                }
             }
        }

    }
}
