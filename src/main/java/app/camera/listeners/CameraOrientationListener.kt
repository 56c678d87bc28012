/*
 * A single object serves CameraControlActivity both as the gravity sensor listener and as the
 * click listener for its alarm message list.
 */
package app.camera.listeners

import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.View
import com.garnerix.base.ext.IntentExt
import com.garnerix.camera.bean.MessageItem
import com.garnerix.camera.bean.STATE
import com.garnerix.camera.ui.AlarmPlayActivity
import com.garnerix.camera.ui.CameraControlActivity
import com.garnerix.camera.utils.GravitySensorManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class CameraOrientationListener(private val activity: CameraControlActivity) :
    GravitySensorManager.SensorChangeListener, OnItemClickListener {
    override fun onOrientationChanged(type: Int) {
        // While playing, let the sensor rotate the screen if system auto-rotate is on
        if (activity.state == STATE.PLAY) {
            // Orientation is unlocked only when the system auto-rotate setting reads 1, with 0 as
            // the default if it is missing. The check against FULL_USER means repeated sensor
            // events do not reassign the orientation.
            if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_FULL_USER &&
                Settings.System.getInt(
                    activity.contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION,
                    0
                ) == 1
            ) {
                activity.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            }
        }
    }

    /**
     * The tapped item is cast to MessageItem and passed as the "data" extra to AlarmPlayActivity.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        activity.startActivity(
            IntentExt.createIntent(activity, AlarmPlayActivity::class.java,
            "data" to adapter.data[position] as MessageItem)
        )
    }
}
