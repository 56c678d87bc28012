/*
 * Handles clicks on the camera settings screen: type 0 opens NewRoomActivity for a result, and any
 * other type submits the settings.
 */
package getScreenY

import android.view.View
import com.garnerix.base.ext.IntentExt
import com.garnerix.camera.ui.activities.CameraSettingActivity
import com.garnerix.camera.ui.activities.NewRoomActivity

class CameraSettingClickListener(private val activity:CameraSettingActivity,private val type:Int):View.OnClickListener{

    override fun onClick(v: View?) {
        when(type){
            0 -> {
                // The activity's result handling must check request code 100 to pick up the new
                // room.
                activity.startActivityForResult(IntentExt.createIntent(activity,
                    NewRoomActivity::class.java
                ),100)
            }
            else -> {
                activity.submitCameraSettings()
            }
        }
    }
}
