/*
 * Play/pause button handler that acts only when the player is prepared, playing, paused or
 * completed; any other state ignores the tap.
 */
package com.garnerix.camera.ui

import androidx.appcompat.widget.AppCompatImageView
import com.garnerix.camera.R
import com.garnerix.camera.widget.player.AylaIjkPlayer

internal class AlarmPlayToggleAction(private val activity: AlarmPlayActivity) : () -> Unit {
    override fun invoke() {
        if (activity.state == AlarmPlayActivity.STATE.PREPARED
            || activity.state == AlarmPlayActivity.STATE.PLAYING
            || activity.state == AlarmPlayActivity.STATE.PAUSE
            || activity.state == AlarmPlayActivity.STATE.COMPLETED
        ) {
            // The branch follows the media player's own isPlaying rather than the stored state; a
            // null player counts as not playing, so the start branch runs and its start call is
            // skipped.
            if (activity.findViewById<AylaIjkPlayer>(R.id.ijkPlayer).mediaPlayer?.isPlaying == true) {
                activity.findViewById<AylaIjkPlayer>(R.id.ijkPlayer).mediaPlayer?.pause()

                // With resumePlayback false, the handling for the end of buffering does not send
                // the progress messages again.
                activity.resumePlayback = false

                activity.state = AlarmPlayActivity.STATE.PAUSE
                activity.findViewById<AppCompatImageView>(R.id.ivPlay).setSelected(false)

                activity.handler.removeMessages(0)
            } else {
                activity.findViewById<AylaIjkPlayer>(R.id.ijkPlayer).mediaPlayer?.start()

                activity.resumePlayback = true

                activity.state = AlarmPlayActivity.STATE.PLAYING
                activity.findViewById<AppCompatImageView>(R.id.ivPlay).setSelected(true)

                // Message 0 is sent when playback starts and removed on pause.
                activity.handler.sendEmptyMessage(0)
            }
        }
    }
}
