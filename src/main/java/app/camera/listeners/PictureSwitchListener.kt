/*
 * Sends a picture-settings switch as the integer 1 or 0 through PictureSettingsActivity.setStatus
 * for the given device and channel. Type 0 sets osd_timeenable, and any other type sets
 * audio_enable.
 */
package app.camera.listeners

import android.widget.CompoundButton
import com.garnerix.camera.ui.PictureSettingsActivity

class PictureSwitchListener(
    private val activity: PictureSettingsActivity,
    private val deviceId: String?,
    private val channelId: String?,
    private val type: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (type) {
            0 -> {
                activity.setStatus(deviceId,channelId,"osd_timeenable", if (isChecked) 1 else 0)
            }

            else -> {
                activity.setStatus(deviceId,channelId,"audio_enable", if (isChecked) 1 else 0)
            }
        }
    }
}
