package com.garnerix.camera.ui

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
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
