/*
 * Runs one UI update on VideoPlaybackActivity, chosen by type, as a Runnable that can be posted to
 * run later. Type 0 records the snapshot view's size. Type 1 switches the state layout to content.
 * Type 2 shows the error state over the surface view and sets a reload listener. Any other type
 * hides the speed, full-screen, fold and landscape controls.
 */
package app.camera.listeners

import android.view.SurfaceView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import com.garnerix.base.ext.setVisible
import com.garnerix.camera.R
import com.garnerix.camera.ui.ErrorStatusReloadListener
import com.garnerix.camera.ui.VideoPlaybackActivity
import com.garnerix.camera.widget.CameraConstraintLayout
import com.google.android.material.imageview.ShapeableImageView

class VideoPlaybackUiTask (
    private val activity: VideoPlaybackActivity,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // Views report 0 width and height until they are laid out, so these sizes are only
                // real when this runs after layout.
                activity.snapshotWidth =
                    activity.findViewById<ShapeableImageView>(R.id.ivSnapshotDisplay).width
                activity.snapshotHeight =
                    activity.findViewById<ShapeableImageView>(R.id.ivSnapshotDisplay).height
            }

            1 -> {
                activity.findViewById<CameraConstraintLayout>(R.id.stateLayout).showContent()
            }

            2 -> {
                // The error state is shown over the surface view, and the reload listener is
                // attached to the same state layout.
                activity.findViewById<CameraConstraintLayout>(R.id.stateLayout)
                    .showError(activity.findViewById<SurfaceView>(R.id.surfaceView), true)
                // After this, a reload from the error state calls ErrorStatusReloadListener with
                // this activity.
                activity.findViewById<CameraConstraintLayout>(R.id.stateLayout)
                    .setOnReloadListener(ErrorStatusReloadListener(activity))
            }

            else -> {
                // Hides both the portrait and the landscape playback controls together.
                activity.findViewById<TextView>(R.id.tvSpeed).setVisible(false)
                activity.findViewById<ImageView>(R.id.ivFullScreen).setVisible(false)
                activity.findViewById<TextView>(R.id.tvSpeedLand).setVisible(false)
                activity.findViewById<AppCompatImageView>(R.id.ivFold).setVisible(false)
                activity.findViewById<RelativeLayout>(R.id.rlSpeed).setVisible(false)
                activity.findViewById<Group>(R.id.landscapeGroupIds).setVisible(false)
            }
        }
    }
}
