package com.garnerix.camera.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.media.MediaTask
import java.io.File

object VideoUtils {
    /**
     * 保存视频
     * @param context 上下文
     * @param filePath 视频文件路径
     * @param directory 外部系统存储的公有目录，默认DIRECTORY_DCIM
     */
    fun saveVideo(
        context: Context, filePath: String, directory: String = Environment.DIRECTORY_DCIM
    ) {
        val file = File(filePath)
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.DATA, filePath)
        }
        // If external storage is not mounted, the row goes to the internal video collection
        // instead.
        val uri: Uri = when (Environment.getExternalStorageState()) {
            Environment.MEDIA_MOUNTED -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Video.Media.INTERNAL_CONTENT_URI
        }
        // RELATIVE_PATH and IS_PENDING are MediaStore columns from Android 10 on. With the default
        // the path is "DCIM/aylahome", the album's folder.
        values.put(
            MediaStore.Video.VideoColumns.RELATIVE_PATH, directory + "/aylahome"
        )
        // A pending row stays hidden from other apps until IS_PENDING is set back to 0.
        values.put(MediaStore.Video.VideoColumns.IS_PENDING, 1)
        val uriTemp = context.contentResolver.insert(uri, values)
        // If insert returns null, nothing is saved and no error is reported.
        uriTemp?.let {
            val mediaTask = MediaTask(file, context, it, values, 3)
            // The work runs on its own thread, so saveVideo returns before the video is written.
            Thread(mediaTask).start()
        }
    }
}
