/*
 * Maps player callbacks onto state that the activity shares with the button handlers: state,
 * resumePlayback, currentPosition, handler messages and the control views. onPrepared sets the bar
 * ranges, then applies any stored position and the resume flag. onInfo shows and hides loading
 * around buffering. Completion and error both clear resumePlayback, hide the controls group and
 * show the replay button; ERROR is the state that makes AlarmPlayReplayAction reload the source
 * instead of seeking to 0.
 */
package com.garnerix.camera.ui

import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.garnerix.base.ext.setVisible
import com.garnerix.camera.R
import com.garnerix.camera.interfaces.VideoPlayerListener
import com.garnerix.camera.widget.player.AylaIjkPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer

class AlarmPlayVideoListener(private val activity: AlarmPlayActivity) : VideoPlayerListener() {
    override fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) {
    }

    override fun onCompletion(mp: IMediaPlayer) {
        activity.resumePlayback = false
        activity.state = AlarmPlayActivity.STATE.COMPLETED
        activity.handler.removeMessages(0)

        // Progress is pushed to the full duration.
        activity.updateProgress(mp.duration)

        activity.findViewById<Group>(R.id.groupIds).setVisible(false)
        activity.findViewById<AppCompatImageView>(R.id.ivReplay).setVisible(true)

        // The title is shown only when isPortrait is false.
        if (!activity.isPortrait) {
            activity.findViewById<AppCompatTextView>(R.id.tvTitle).setVisible(true)
        }
    }

    /**
     * Sets ERROR, which AlarmPlayReplayAction checks to reload the URL instead of seeking.
     */
    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        activity.resumePlayback = false

        activity.hideLoading()

        activity.findViewById<Group>(R.id.groupIds).setVisible(false)
        activity.findViewById<AppCompatImageView>(R.id.ivReplay).setVisible(true)
        activity.findViewById<AppCompatImageView>(R.id.ivPlay).setSelected(false)

        activity.state = AlarmPlayActivity.STATE.ERROR

        // Returning true marks the error as handled.
        return true
    }

    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        when (what) {
            IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                activity.showLoading()
            }

            IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                activity.hideLoading()
            }

            // Both messages are cleared first so that neither is queued twice; they are sent again
            // only when playback should resume, with message 1 following after 3500 ms.
            IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                activity.hideLoading()
                activity.handler.apply {
                    removeMessages(0)
                    removeMessages(1)

                    if (activity.resumePlayback) {
                        activity.handler.sendEmptyMessage(0)
                        activity.handler.sendEmptyMessageDelayed(1, 3500)
                    }
                }
            }

            else -> {}
        }

        return false
    }

    override fun onPrepared(mp: IMediaPlayer) {
        activity.state = AlarmPlayActivity.STATE.PREPARED

        activity.findViewById<AppCompatSeekBar>(R.id.seekBar).max = mp.duration.toInt()
        activity.findViewById<ProgressBar>(R.id.progressBar).max = mp.duration.toInt()

        activity.findViewById<TextView>(R.id.tvTotalTime).text = activity.formatTime(mp.duration)

        // A stored position is restored, and any nonzero value under 1000 is raised to 1000, so
        // 400 seeks to 1000 while 0 skips the seek.
        if (activity.currentPosition != 0L) {
            if (activity.currentPosition < 1000) {
                activity.currentPosition = 1e3.toLong()
            }

            activity.findViewById<AylaIjkPlayer>(R.id.ijkPlayer).seekTo(activity.currentPosition)
            activity.updateProgress(activity.currentPosition)
        }

        // resumePlayback decides whether playback starts or stays paused with the controls group
        // shown.
        if (activity.resumePlayback) {
            mp.start()
            activity.state = AlarmPlayActivity.STATE.PLAYING
            activity.findViewById<AppCompatImageView>(R.id.ivPlay).setSelected(true)
        } else {
            mp.pause()
            activity.findViewById<Group>(R.id.groupIds).setVisible(true)
        }
    }

    override fun onSeekComplete(mp: IMediaPlayer?) {}

    override fun onVideoSizeChanged(
        mp: IMediaPlayer?,
        width: Int,
        height: Int,
        sarNum: Int,
        sarDen: Int
    ) {
    }
}
