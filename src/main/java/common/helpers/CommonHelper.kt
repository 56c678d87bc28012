/*
 * Static helpers in the companion object wrap API, listener, camera, time, JSON, string and
 * logging calls, and none of them keeps state between calls. The class itself plays two player
 * roles: as a Guava Function it returns each Track unchanged, and as a MediaCodecSelector it
 * passes decoder lookups to MediaCodecUtil. Helpers that take a StringBuilder append to it and
 * then use its whole contents, so text already in the builder is kept in the result.
 */
package common.helpers

import android.util.Log
import android.widget.TextView
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.common.AppData
import com.garnerix.base.rx.RespConvert
import com.garnerix.camera.interfaces.IPCamera
import com.garnerix.camera.ui.CameraControlDelegate
import com.garnerix.camera.ui.fragment.CloudControlFragment
import com.blankj.utilcode.util.TimeUtils
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.extractor.mp4.Track
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.common.base.Function
import com.google.gson.JsonObject
import com.google.gson.stream.JsonReader
import helpers.takeSnapshot
import io.reactivex.rxjava3.core.Observable
import java.util.HashMap

class CommonHelper : Function<Track, Track>, MediaCodecSelector {
    companion object {
        /**
         * The class has no fields, so INSTANCE and SECOND_INSTANCE behave identically.
         */
        @JvmField
        val INSTANCE = CommonHelper()

        @JvmField
        val SECOND_INSTANCE = CommonHelper()

        /**
         * The default home id is read from AppData on each call that omits it, not once when the
         * class loads.
         */
        fun existRoom(api: CommonApi, homeId: String = AppData.currentHomeId) = api.getExistRoom(homeId)

        fun sendPtzCommand(listener: CloudControlFragment.OnCloudListener, speed: Int = 0, stop: Boolean = false) {
            listener.onPtzCommand(speed, stop)
        }

        /**
         * The cast throws ClassCastException for any IPCamera that is not a CameraControlDelegate.
         */
        fun takeSnapShot(camera: IPCamera, password: String? = null): String {
            val snapShot = (camera as CameraControlDelegate).snapShot(null)
            return snapShot
        }

        /** A snapshot of the delegate's picture into the album; its path. */
        fun snapshotPath(delegate: CameraControlDelegate) = delegate.takeSnapshot()

        /**
         * Date and time are joined with nothing between them and then parsed with TimeUtils'
         * default pattern, so any separator that pattern needs must already be inside one of the
         * two strings.
         */
        fun toTimestamp(date: String, time: String): Long {
            return TimeUtils.string2Millis(date + time)
        }

        fun createParserException(capacity: Int, pre: String, trackType: Int, e: Throwable?): ParserException {
            // capacity only sizes the builder. For pre "track " and trackType 2, the message is
            // "track 2".
            return ParserException.createForMalformedContainer(StringBuilder(capacity).append(pre).append(trackType).toString(), e)
        }

        fun singleEntryJson(key: String, value: String): JsonObject {
            return JsonObject().apply { addProperty(key, value) }
        }

        /**
         * If key1 equals key2, the second addProperty replaces the first, which leaves a single
         * entry holding value2.
         */
        fun pairJson(key1: String, value1: String, key2: String, value2: String): JsonObject {
            return JsonObject().apply {
                addProperty(key1, value1)
                addProperty(key2, value2)
            }
        }

        fun convertResponse(observable: Observable<*>): Observable<*> {
            return observable.flatMap(RespConvert())
        }

        fun concatValues(capacity: Int, ident: String, start: Long, end: String): String {
            // capacity only sizes the builder, so ("id", 5, "x") gives "id5x".
            return StringBuilder(capacity).apply {
                append(ident)
                append(start)
                append(end)
            }.toString()
        }

        /**
         * nextString consumes the reader's next token and throws if that token is not a string or
         * a number.
         */
        fun appendJsonValue(reader: JsonReader, sb: StringBuilder): String {
            val value = reader.nextString()
            sb.append(value)
            return sb.toString()
        }

        /**
         * The simple name is written twice, around startTag: for a class Foo with "<" and ">", the
         * text "Foo<Foo>" is appended.
         */
        fun appendClassNames(clsType: Class<*>, sb: StringBuilder, startTag: String, endTag: String): String {
            // className
            sb.append(clsType.simpleName)
            // startTag
            sb.append(startTag)
            // className
            sb.append(clsType.simpleName)
            // endTag
            sb.append(endTag)
            return sb.toString()
        }

        /**
         * Each key follows its value. When keys repeat, the later assignment wins, so if key1
         * equals key3 the entry keeps value3.
         */
        fun putEntries(
            value1: Int, data: HashMap<String, Int>, key1: String,
            value2: Int, key2: String,
            value3: Int, key3: String,
            value4: Int, key4: String
        ) {
            data[key1] = value1
            data[key2] = value2
            data[key3] = value3
            data[key4] = value4
        }

        fun logError(e: Exception?, sb: StringBuilder, tag: String) {
            // A null exception throws NullPointerException here, before anything is logged, and a
            // null message is appended as the text "null".
            val message = e!!.message
            sb.append(message)
            Log.e(tag, sb.toString())
        }

        fun setFormattedText(args: Array<out Any?>, count: Int, pattern: String, suffix1: String, view: TextView) {
            // copyOf(count) cuts args to count items or pads them with nulls, so three args with
            // count 2 format only the first two.
            val result = String.format(pattern, *(args as Array<Any?>).copyOf(count))
            view.text = result
        }
    }

    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos(
        mimeType: String,
        requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean
    ): List<MediaCodecInfo> {
        // Returns whatever MediaCodecUtil lists, with no filtering or reordering.
        return MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
    }

    /**
     * Returns the same Track, including null.
     */
    override fun apply(input: Track?): Track? {
        return input
    }
}
