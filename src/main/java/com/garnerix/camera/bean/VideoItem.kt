/*
 * Holds a video clip's path, time label, size and start/end range, and can be moved by Java
 * serialization or as a Parcelable. The companion Parceler writes the range and the parcel
 * constructor reads it back in the same order.
 */
package com.garnerix.camera.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
data class VideoItem(
    var PATH: String,
    var TIME: String,
    var SIZE: Long
) : Serializable, Parcelable {

    /**
     * Declared outside the primary constructor, so equals, hashCode and copy ignore these two.
     */
    var startTime = 0L
    var endTime = 0L
    constructor(path: String, startTime: Long, endTime: Long, size: Long) : this(path, "", size) {
        this.startTime = startTime
        this.endTime = endTime
    }

    // Only the time range is carried through a Parcel
    constructor(parcel: Parcel) : this("", "", 0L) {
        startTime = parcel.readLong()
        endTime = parcel.readLong()
    }

    override fun toString(): String {
        return "VideoItem(PATH:'$PATH', TIME:'$TIME', startTIME:'$startTime', endTime:'$endTime')"
    }

    companion object : Parceler<VideoItem> {
        override fun create(parcel: Parcel): VideoItem {
            return VideoItem(parcel)
        }

        override fun VideoItem.write(dest: Parcel, flags: Int) {
            // This order must match the parcel constructor's reads, or start and end come back
            // swapped.
            dest.writeLong(startTime)
            dest.writeLong(endTime)
        }
    }
}
