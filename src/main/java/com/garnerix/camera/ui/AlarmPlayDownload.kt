package com.garnerix.camera.ui

import com.garnerix.base.ext.showToast
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

internal suspend fun downloadVideo(
    directory: String,
    file: File,
    activity: AlarmPlayActivity,
    filePath: String
) {
    val source = downloadSource(directory)
    val progress = downloadProgress(source, file, activity)
    val mapped = downloadMapped(progress, file)
    // flowOn moves everything upstream, including the save, onto IO; the operators below stay on
    // the caller's dispatcher.
    val saved = AlarmPlayDownloadFlow(mapped, activity, filePath)
        .flowOn(Dispatchers.IO)

    // onCompletion sits below catch, so it sees only errors that catch lets through.
    saved
        .catch { cause -> downloadFailure(file, cause) }
        .onStart { downloadStart(activity) }
        .onCompletion { cause -> downloadEnd(activity, cause) }
        .collect { value -> downloadSink(activity, value) }
}

/** Whether the folder for the clip is there, made when missing. */
internal fun downloadSource(directory: String): Flow<Boolean> = flow { emit(FileUtils.createOrExistsDir(directory)) }

/** The clip's bytes, fetched from its URL, written into file; the number written (0 without the folder). */
internal fun downloadProgress(source: Flow<Boolean>, file: File, activity: AlarmPlayActivity): Flow<Long> =
    source.map { made ->
        if (made) URL(activity.messageItem?.videoUrl).openStream().use { input -> file.outputStream().use { input.copyTo(it) } } else 0L
    }

/** True when the whole clip is in file. */
internal fun downloadMapped(progress: Flow<Long>, file: File): Flow<Any?> = progress.map { it > 0 && file.length() == it }

internal fun downloadFailure(file: File, cause: Throwable) {
    file.delete()
    showToast("视频下载失败，请稍后重试！")
}

internal fun downloadStart(activity: AlarmPlayActivity) = activity.showLoading(null)

internal fun downloadEnd(activity: AlarmPlayActivity, cause: Throwable?) = activity.dismissLoading()

/** Saved: the next tap finds the clip. */
internal fun downloadSink(activity: AlarmPlayActivity, value: Unit) {
    activity.isDownloaded = true
}
