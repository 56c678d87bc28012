/*
 * Runs one of two jobs chosen by action, casting the four generic constructor slots to the types
 * that job needs. Actions 0, 1 and 2 forward a load event to a listener. Any other action streams
 * a file into a content URI and then updates that entry's values. Each slot must hold the matching
 * type for the action, or run throws on the cast.
 */
package app.media

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import java.io.File
import java.io.FileInputStream

/**
 * Runnable for deferred work: actions 0–2 forward a load event to a
 * [MediaSourceEventListener]; any other action copies a file into a content
 * [Uri] and then clears the entry's `is_pending` flag.
 */
class MediaTask(
    private val dispatcherOrFile: Any?,
    private val listenerOrContext: Any?,
    private val loadEventOrUri: Any?,
    private val loadDataOrValues: Any?,
    private val action: Int,
) : Runnable {

    override fun run() {
        // Action 1 reports a start, 0 a completion and 2 a cancel. Each one passes the
        // dispatcher's window index and media period id along with the unchanged event and load
        // data.
        when (action) {
            1 -> {
                val dispatcher = dispatcherOrFile as MediaSourceEventListener.EventDispatcher
                val listener = listenerOrContext as MediaSourceEventListener
                val loadEvent = loadEventOrUri as LoadEventInfo
                val mediaLoadData = loadDataOrValues as MediaLoadData
                listener.onLoadStarted(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadEvent, mediaLoadData)
            }
            0 -> {
                val dispatcher = dispatcherOrFile as MediaSourceEventListener.EventDispatcher
                val listener = listenerOrContext as MediaSourceEventListener
                val loadEvent = loadEventOrUri as LoadEventInfo
                val mediaLoadData = loadDataOrValues as MediaLoadData
                listener.onLoadCompleted(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadEvent, mediaLoadData)
            }
            2 -> {
                val dispatcher = dispatcherOrFile as MediaSourceEventListener.EventDispatcher
                val listener = listenerOrContext as MediaSourceEventListener
                val loadEvent = loadEventOrUri as LoadEventInfo
                val mediaLoadData = loadDataOrValues as MediaLoadData
                listener.onLoadCanceled(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadEvent, mediaLoadData)
            }
            else -> {
                // A null or mistyped slot fails these non-null casts and throws before any copying
                // starts.
                val sourceFile = dispatcherOrFile as File
                val context = listenerOrContext as Context
                val outputUri = loadEventOrUri as Uri
                val values = loadDataOrValues as ContentValues
                FileInputStream(sourceFile).use { input ->
                val output = context.contentResolver.openOutputStream(outputUri, "w")
                output?.use { stream ->
                    val buf = ByteArray(2014)
                    while (true) {
                        val read = input.read(buf)
                        if (read == -1) break
                        stream.write(buf, 0, read)
                    }
                }
                }
                // values is cleared first, so only is_pending=0 is sent. The null selection
                // updates the entry at outputUri, and this runs after use has closed both streams.
                values.clear()
                values.put("is_pending", 0)
                context.contentResolver.update(outputUri, values, null, null)
            }
        }
    }
}
