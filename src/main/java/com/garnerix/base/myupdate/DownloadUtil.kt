/*
 * Streams a URL to a file with one shared OkHttpClient, reporting through a listener on OkHttp's
 * worker thread. A malformed URL fails at once on the caller's thread; otherwise a network
 * failure, a non-success status, a missing body or an IOException while writing each ends in
 * onDownloadFailed.
 */
package com.garnerix.base.myupdate

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * 下载文件到本地；回调在下载线程上
 */
object DownloadUtil {

    interface OnDownloadListener {
        fun onDownloadSuccess(path: String?)

        /**
         * 进度 0~100；服务端未给出长度时不回调
         */
        fun onDownloadProgress(progress: Int)

        fun onDownloadFailed()
    }

    private val client by lazy { OkHttpClient() }

    /**
     * 下载 url 到 saveDir/fileName，已存在的同名文件被覆盖
     */
    fun download(url: String, saveDir: String, fileName: String, listener: OnDownloadListener) {
        // Request.Builder.url throws IllegalArgumentException for a URL it can't parse, so failure
        // is reported synchronously and nothing is enqueued.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            listener.onDownloadFailed()
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onDownloadFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    response.close()
                    listener.onDownloadFailed()
                    return
                }
                val file = File(saveDir, fileName)
                try {
                    file.parentFile?.mkdirs()
                    val total = body.contentLength()
                    var sum = 0L
                    // Starting below 0 makes the first percentage always report; since sum only
                    // grows, each percentage is then sent at most once.
                    var lastProgress = -1
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val len = input.read(buffer)
                                if (len == -1) break
                                output.write(buffer, 0, len)
                                sum += len
                                if (total > 0) {
                                    // Long arithmetic before toInt: 3,000,000 of 12,000,000 bytes
                                    // gives 300,000,000 / 12,000,000 = 25. An unknown length is -1
                                    // and skips progress entirely.
                                    val progress = (sum * 100 / total).toInt()
                                    if (progress != lastProgress) {
                                        lastProgress = progress
                                        listener.onDownloadProgress(progress)
                                    }
                                }
                            }
                        }
                    }
                    listener.onDownloadSuccess(file.absolutePath)
                } catch (e: IOException) {
                    // The partly written file is removed so no truncated file is left at that
                    // path.
                    file.delete()
                    listener.onDownloadFailed()
                } finally {
                    // Closes the response on both success and failure; the early-return branch
                    // above closes it itself.
                    response.close()
                }
            }
        })
    }
}
