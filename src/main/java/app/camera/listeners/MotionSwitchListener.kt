/*
 * Turns a detection switch into a setting sent through MotionDetectionActivity.setDetection, with
 * "1" for on and "0" for off; type chooses the key. Only the motion switch (type 0) also shows or
 * hides the groupIds views.
 */
package app.camera.listeners

import android.widget.CompoundButton
import androidx.constraintlayout.widget.Group
import com.garnerix.base.ext.setVisible
import com.garnerix.camera.R
import com.garnerix.camera.ui.MotionDetectionActivity

class MotionSwitchListener(
    private val activity: MotionDetectionActivity,
    private val type: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (type) {
            0 -> { // 运动检测开关
                val groupIds = activity.findViewById<Group>(R.id.groupIds)
                // The related motion options stay visible only while motion detection is on.
                groupIds.setVisible(isChecked)
                activity.setDetection("motion_detection", if (isChecked) "1" else "0")
            }

            1 -> { // 行人检测开关
                activity.setDetection("pedestrian_detect", if (isChecked) "1" else "0")
            }

            else -> { // 目标追踪
                // Every type other than 0 and 1 ends up here.
                activity.setDetection("person_track", if (isChecked) "1" else "0")
            }
        }
    }
}
