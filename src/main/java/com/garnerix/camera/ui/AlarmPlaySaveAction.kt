/*
 * Save button handler: names the file after the message's warning time, then reports it as already
 * saved, deletes a stale copy, or starts a download.
 */
package com.garnerix.camera.ui

import android.os.Environment
import androidx.lifecycle.lifecycleScope
import com.garnerix.base.ext.showToast
import com.blankj.utilcode.util.FileUtils
import kotlinx.coroutines.launch
import java.io.File
import text.TextBuilders

internal class AlarmPlaySaveAction(private val activity: AlarmPlayActivity) : () -> Unit {
    override fun invoke() {
        val fileName = "${activity.messageItem?.warningTime()}.mp4"

        // A copy under DCIM/aylahome counts as already saved; without mounted external storage the
        // path is just the file name.
        if (FileUtils.isFileExists(
                File(
                    TextBuilders.concatTwoStrings(
                        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM
                        ).absolutePath + "/aylahome/" else "",
                        fileName
                    )
                )
            )
        ) {
            showToast("视频已保存到本地相册")
        } else {
            // Downloads go to DCIM/Camera, and the same directory is passed to downloadVideo so
            // that it can be created.
            val directory = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ).absolutePath + "/Camera/" else ""
            val filePath = TextBuilders.concatTwoStrings(directory, fileName)
            val file = File(filePath)

            if (FileUtils.isFileExists(file)) {
                // An existing file counts as saved only after a download has set isDownloaded;
                // otherwise the copy is deleted, and the next tap finds no file and downloads
                // again.
                if (activity.isDownloaded) {
                    showToast("视频已保存到本地相册")
                } else {
                    file.delete()
                }
            } else {
                // Runs in the activity's lifecycleScope, so the download is cancelled together
                // with the activity.
                activity.lifecycleScope.launch {
                    downloadVideo(directory, file, activity, filePath)
                }
            }
        }
    }
}
