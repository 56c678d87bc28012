/*
 * Keeps the time label, the player and the handler's progress messages in step while the user
 * drags the seek bar.
 */
package com.garnerix.camera.ui

import android.widget.SeekBar
import android.widget.TextView
import com.garnerix.camera.R
import com.garnerix.camera.widget.player.AylaIjkPlayer

class AlarmPlaySeekListener(private val activity: AlarmPlayActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // The label follows every change, whether it comes from the user or from code.
        activity.findViewById<TextView>(R.id.tvDurationTime).text = activity.formatTime(progress.toLong())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Pending message 0 is dropped during the drag and sent again once the finger lifts.
        activity.handler.removeMessages(0)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // The release point becomes currentPosition before the seek and the progress update, which
        // both read it.
        activity.currentPosition = seekBar.progress.toLong()
        activity.findViewById<AylaIjkPlayer>(R.id.ijkPlayer).seekTo(activity.currentPosition)

        activity.updateProgress(activity.currentPosition)

        activity.handler.sendEmptyMessage(0)
    }
}
