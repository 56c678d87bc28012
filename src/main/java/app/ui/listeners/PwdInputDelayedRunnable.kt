/*
 * Delayed work for the password input screen. Mode 0 shows the soft keyboard on the password
 * field, and any other mode reveals the top video by setting its alpha to 1.
 */
package app.ui.listeners

import android.widget.VideoView
import com.garnerix.base.widgets.BiuEditText
import com.garnerix.user.R
import com.garnerix.user.ui.PwdInputActivity
import com.blankj.utilcode.util.KeyboardUtils

class PwdInputDelayedRunnable(
    private val activity: PwdInputActivity, 
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> KeyboardUtils.showSoftInput(activity.findViewById<BiuEditText>(R.id.pi_et_password), 0)
            else -> activity.findViewById<VideoView>(R.id.top_video).alpha = 1F
        }
    }
}
