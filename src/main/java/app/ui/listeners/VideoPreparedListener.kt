/*
 * Starts playback once a guide video is prepared and plays it once without looping. It also
 * schedules the matching runnable 200 ms later to set the video view's alpha to 1.
 */
package app.ui.listeners

import android.media.MediaPlayer
import android.widget.VideoView
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.user.R
import com.garnerix.user.ui.LoginActivity
import com.garnerix.user.ui.PwdInputActivity

class VideoPreparedListener(
    private val activity: BaseActivity, 
    private val mode: Int
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        when (mode) {
            0 -> {
                activity as LoginActivity
                activity.findViewById<VideoView>(R.id.video_guide).postDelayed(DelayedViewRunnable(activity, 1), 200)
                // mp must be non-null here, because a null player throws NullPointerException
                // before playback starts.
                mp!!.isLooping = false
                mp.start()
            }
            else -> {
                activity as PwdInputActivity
                activity.findViewById<VideoView>(R.id.top_video).postDelayed(PwdInputDelayedRunnable(activity, 1), 200)
                mp!!.isLooping = false
                mp.start()
            }
        }
    }
}
