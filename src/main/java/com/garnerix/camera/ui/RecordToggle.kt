/*
 * Toggles video recording on the delegate, then copies the delegate's resulting recording state
 * onto both the portrait and the landscape record buttons.
 */
package com.garnerix.camera.ui

import com.garnerix.base.ext.showToast
import androidx.appcompat.widget.AppCompatImageView
import com.garnerix.camera.R
import com.garnerix.camera.utils.FileUtils

class RecordToggle(
    private val delegate: CameraControlDelegate,
    private val activity: CameraControlActivity
) : () -> Unit {
    override fun invoke() {
        if (delegate.isRecording()) {
            // Stopping is refused until 4000 ms have passed since lastRecordStart; for example, a
            // stop attempt at 2500 ms shows the toast and recording continues.
            if (System.currentTimeMillis() - activity.lastRecordStart < 4000) {
                showToast("录像最小时长不能小于3s")
                return
            }
            activity.stopRecord()
            activity.findViewById<AppCompatImageView>(R.id.ivRecord).isSelected =
                delegate.isRecording()
            activity.findViewById<AppCompatImageView>(R.id.ivRecordLand).isSelected =
                delegate.isRecording()
        } else {
            // The path is kept on the activity as videoPath, built from the generated base path
            // with ".mp4" appended.
            activity.videoPath = FileUtils.buildPhotoFilePath() + ".mp4"
            delegate.startRecord(activity.videoPath)
            activity.findViewById<AppCompatImageView>(R.id.ivRecord).isSelected =
                delegate.isRecording()
            activity.findViewById<AppCompatImageView>(R.id.ivRecordLand).isSelected =
                delegate.isRecording()
        }
    }
}
