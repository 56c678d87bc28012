/*
 * Holds UI work that is posted as a Runnable for CameraControlActivity, chosen by mode. Mode 0
 * copies the snapshot view's width and height into activity fields. Modes 1, 2 and the final
 * branch hide the scale label, the playback controls and the cloud groups. Mode 3 handles a
 * loading timeout.
 */
package app.camera.listeners

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import com.garnerix.base.ext.setVisible
import com.garnerix.camera.R
import com.garnerix.camera.bean.STATE
import com.garnerix.camera.ui.CameraControlActivity
import com.garnerix.camera.widget.CameraConstraintLayout
import com.garnerix.camera.widget.CameraSurfaceView
import com.google.android.material.imageview.ShapeableImageView

class CameraControlRunnable(private val activity: CameraControlActivity,
                            private val mode:Int) : Runnable {
    override fun run() {
   when(mode){
         0 -> {
           // Width and height read 0 if this runs before the view has been laid out.
           activity.snapshotWidth = activity.findViewById<ShapeableImageView>(R.id.ivSnapshotDisplay).width
             activity.snapshotHeight = activity.findViewById<ShapeableImageView>(R.id.ivSnapshotDisplay).height

           }
          1 -> {
           activity.findViewById<TextView>(R.id.tvScale).setVisible(false)

           }
         2 -> {
           activity.findViewById<AppCompatImageView>(R.id.ivPlay).setVisible(false)
             activity.findViewById<AppCompatImageView>(R.id.ivVolume).setVisible(false)
             activity.findViewById<Group>(R.id.groupLandIds).setVisible(false)
             activity.findViewById<Group>(R.id.groupPortIds).setVisible(false)
             activity.findViewById<RelativeLayout>(R.id.rlClarity).setVisible(false)
           }
       3 -> {
           // Loading timed out: stop push streaming, or release the camera and offer a reload
           if (activity.state != STATE.OFFLINE) {
               if (activity.isPushStreaming) {
                   with(activity) {
                       // Any pending delayedTask posted on stateLayout is dropped, so it cannot
                       // run after the fallback to plain preview.
                       findViewById<CameraConstraintLayout>(R.id.stateLayout).removeCallbacks(delayedTask)
                       isPushStreaming = false
                       cameraDelegate?.camera?.stopPushStreaming()
                       findViewById<CameraConstraintLayout>(R.id.stateLayout).showContent()
                       startPreview()
                   }
               } else {
                   with(activity) {
                       isLoading = false
                       // The camera is reached through the nullable cameraDelegate. With no
                       // delegate or no camera, the release is skipped, but the state still moves
                       // to TIMEOUT.
                       cameraDelegate?.camera?.release(false)
                       updateState(STATE.TIMEOUT)
                       findViewById<CameraConstraintLayout>(R.id.stateLayout)
                           .showEmpty(activity.findViewById<CameraSurfaceView>(R.id.surfaceView), true)
                       // The reload action calls startPreview again, which restarts loading from
                       // the empty state.
                       findViewById<CameraConstraintLayout>(R.id.stateLayout)
                           .setOnReloadListener { activity.startPreview() }
                   }
               }
           }
           }
             else -> {
           activity.findViewById<Group>(R.id.cloudLandIds).setVisible(false)
             activity.findViewById<Group>(R.id.cloudPortIds).setVisible(false)
           }
   }
    }
}
