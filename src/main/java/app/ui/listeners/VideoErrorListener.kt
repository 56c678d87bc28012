/*
 * Absorbs media playback errors on the login and password input screens. Returning true marks the
 * error as handled, so MediaPlayer does not go on to call its completion listener.
 */
package app.ui.listeners

import android.media.MediaPlayer
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.user.ui.LoginActivity
import com.garnerix.user.ui.PwdInputActivity

class VideoErrorListener(
    private val activity: BaseActivity, 
    private val mode: Int
) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        when (mode) {
            0 -> {
                activity as LoginActivity
                return true
            }
            else -> {
                activity as PwdInputActivity
                return true
            }
        }
    }
}
