/*
 * Replay button handler: after an error it reloads the video from its URL, and in every other
 * state it restarts the current clip from position 0.
 */
package com.garnerix.camera.ui

import androidx.appcompat.widget.AppCompatImageView
import com.garnerix.base.ext.setVisible
import com.garnerix.camera.R
import com.garnerix.camera.widget.player.AylaIjkPlayer

internal class AlarmPlayReplayAction(private val activity: AlarmPlayActivity) : () -> Unit {
    override fun invoke() {
        if (activity.state == AlarmPlayActivity.STATE.ERROR) {
            activity.findViewById<AppCompatImageView>(R.id.ivReplay).setVisible(false)

            // Loading is shown only when playback is set to resume.
            if (activity.resumePlayback) {
                activity.showLoading()
            }

            activity.findViewById<AylaIjkPlayer>(R.id.ijkPlayer).setDataSource(activity.messageItem?.videoUrl)
        } else {
            activity.showLoading()

            activity.findViewById<AppCompatImageView>(R.id.ivReplay).setVisible(false)

            // The position is reset before the seek, so later code that reads currentPosition sees
            // the restart.
            activity.currentPosition = 0L
            activity.findViewById<AylaIjkPlayer>(R.id.ijkPlayer).seekTo(activity.currentPosition)
            activity.findViewById<AylaIjkPlayer>(R.id.ijkPlayer).mediaPlayer?.start()

            activity.updateProgress(0)

            // Marked as resuming, so the handling for the end of buffering sends the progress
            // messages again.
            activity.resumePlayback = true
            activity.state = AlarmPlayActivity.STATE.PLAYING
        }
    }
}
