/*
 * Uploads the image attached to a favorite camera point and then records the favorite. When the
 * point has a local image path, the file is read fully into memory and sent to object storage
 * asynchronously. UploadImageCallback receives the key to finish the job. Without a path, the
 * favorite is added at once. A missing or unreadable file stops the flow with a failure toast.
 */
package com.garnerix.camera.ui

import android.text.TextUtils
import android.util.Log
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.garnerix.base.common.AliOSSUtil
import com.garnerix.camera.bean.favorite.IpcPoint
import com.garnerix.camera.ui.dialog.AddFavoriteDialog
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/**
 * 上传图片的task
 */
class UploadImageTask(
    val point: IpcPoint,
    val activity: CameraControlActivity,
    val dialog: AddFavoriteDialog
) {

    fun run() {
        if (!TextUtils.isEmpty(point.localUrl)) {
            // The same key goes both into the upload request and to the callback, so both refer to
            // one stored object.
            val key = activity.ossUtil
                .generateObjectKey("ipc_location")
            val path=point.localUrl
            val ossUtil: AliOSSUtil = activity.ossUtil
            // The file must exist and be readable; otherwise readFileBytes returns null and the
            // failure is reported as UploadImageCallback.onFailure does.
            val localData: ByteArray? = readFileBytes(path)
            // Returning here skips the upload and does not add the favorite.
            if (localData == null) {
                activity.showToast("收藏失败, 图片上传失败")
                return
            }
            val callback = UploadImageCallback(activity, key, point, dialog)
            val put =
                PutObjectRequest("example-bucket", key, localData)
            // The put runs asynchronously, so run returns before the upload completes and the
            // callback carries on later.
            ossUtil.oss.asyncPutObject(put, callback)
        } else {
            // With no local image there is nothing to upload, so the favorite is saved directly,
            // passing false.
            activity.addFavorite(dialog, point,false)
        }
    }

    /**
     * Reads the whole file through a channel; returns null if the file does not exist.
     */
    private fun readFileBytes(path: String?): ByteArray? {
        val file: File? = FileUtils.getFileByPath(path)
        if (!FileUtils.isFileExists(file)) {
            return null
        }
        // Stays null when opening or reading throws, which run treats the same as a missing file.
        var bytes: ByteArray? = null
        var channel: FileChannel? = null
        try {
            channel = RandomAccessFile(file, "r").channel
            if (channel == null) {
                Log.e("FileIOUtils", "fc is null.")
                bytes = ByteArray(0)
            } else {
                val buffer = ByteBuffer.allocate(channel.size().toInt())
                // read returns 0 once the buffer is full and -1 at end of file, so the loop ends
                // either way. For example, a 4096-byte file fills a 4096-byte buffer, and the next
                // read returns 0.
                while (channel.read(buffer) > 0) {
                }
                // The buffer was sized to the file, so the backing array holds the whole file with
                // no spare room.
                bytes = buffer.array()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closing in finally releases the file handle on success and failure alike, and a
            // close error is only printed.
            if (channel != null) {
                try {
                    channel.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return bytes
    }
}
