/*
 * Handles clicks for three different screens, chosen by mode, and casts the activity to match.
 * Mode 0 toggles the playback controls on AlarmPlayActivity. Mode 1 closes ImagePreviewActivity.
 * Any other mode sends OffLineHelpActivity to DeviceConfigActivity with resetDevice set to true.
 */
package app.camera.listeners

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.camera.R
import com.garnerix.camera.ui.AlarmPlayActivity
import com.garnerix.camera.ui.ImagePreviewActivity
import com.garnerix.camera.ui.OffLineHelpActivity
import com.garnerix.camera.ui.activities.DeviceConfigActivity

class CameraActionClickListener(private val activity: BaseActivity,private val mode:Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when(mode){
            0 -> {
                val activity = activity as AlarmPlayActivity
                when (activity.state) {
                    // Taps do nothing once playback has completed or failed.
                    AlarmPlayActivity.STATE.COMPLETED, AlarmPlayActivity.STATE.ERROR -> {}
                    else -> {
                        // Any pending message with what 1 on the activity's handler is cancelled
                        // before the views are toggled.
                        activity.handler.removeMessages(1)
                        // Both this line and the title line read the state of groupIds before
                        // groupIds is flipped below. For example, a visible group shows the
                        // progress bar and hides the landscape title, and then the group itself is
                        // hidden.
                        activity.findViewById<ProgressBar>(R.id.progressBar).setVisible(
                            activity.findViewById<Group>(R.id.groupIds).visibility != View.GONE
                        )
                        // The title is toggled only in landscape; in portrait it stays as it is.
                        if (!activity.isPortrait) activity.findViewById<AppCompatTextView>(R.id.tvTitle).setVisible(
                            activity.findViewById<Group>(R.id.groupIds).visibility == View.GONE
                        )
                        activity.findViewById<Group>(R.id.groupIds).setVisible(
                            activity.findViewById<Group>(R.id.groupIds).visibility == View.GONE
                        )
                    }
                }
             }
            1 -> {
                val activity = activity as ImagePreviewActivity
                activity.finish()
             }
             else -> {
                val activity = activity as OffLineHelpActivity
                activity.startActivity(
                    IntentExt.createIntent(
                        activity,
                        DeviceConfigActivity::class.java,
                        "resetDevice" to true
                    )
                )
             }
        }
    }
}
