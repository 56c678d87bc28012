/*
 * Click handler for the video preview screen: type 0 closes the activity, and any other type
 * toggles the vp_group_control group between visible and gone.
 */
package app.camera.listeners

import android.view.View
import androidx.constraintlayout.widget.Group
import com.garnerix.camera.R
import com.garnerix.camera.ui.VideoPreviewActivity

class VideoPreviewClickListener(
    private val activity: VideoPreviewActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.finish()
            }

            else -> {
                // Only VISIBLE counts as shown, so INVISIBLE and GONE both switch to VISIBLE.
                activity.findViewById<Group>(R.id.vp_group_control).visibility =
                    if (activity.findViewById<Group>(R.id.vp_group_control).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}
