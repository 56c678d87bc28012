package helpers

import com.garnerix.camera.ui.fragment.CloudControlFragment
import common.helpers.CommonHelper

/**
 * A PTZ direction (1 left, 2 up, 3 right, 4 down, 0 none) reported to the page's cloud listener.
 */
fun CloudControlFragment.OnCloudListener.sendPtzCommand(speed: Int = 0, stop: Boolean = false) =
    CommonHelper.sendPtzCommand(this, speed, stop)
