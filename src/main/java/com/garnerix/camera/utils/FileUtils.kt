package com.garnerix.camera.utils

import android.os.Environment
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * 截图、录像文件的路径：放在公共图片/影片目录下的 aylahome 相册，以当前毫秒时间命名，
 * 不带扩展名，由调用方加上 ".jpg" 或 ".mp4"。
 */
object FileUtils {
    fun buildPhotoFilePath(): String = buildFilePath(Environment.DIRECTORY_PICTURES)

    fun getVideoFilePath(): String = buildFilePath(Environment.DIRECTORY_MOVIES)

    private fun buildFilePath(type: String): String {
        // The album (IPCAlbumActivity) lists the media store's bucket "aylahome".
        val dir = File(Environment.getExternalStoragePublicDirectory(type), "aylahome")
        if (!dir.exists()) dir.mkdirs()
        return File(dir, System.currentTimeMillis().toString()).absolutePath
    }
}
