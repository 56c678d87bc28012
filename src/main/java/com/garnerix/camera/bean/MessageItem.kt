/*
 * Holds one message record, including its IDs, status flags, text, media URLs, room and home, as a
 * Parcelable whose selection state comes from Selected. It also carries a bitmap and a swipe flag
 * that exist only in memory.
 */
package com.garnerix.camera.bean

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MessageItem(
    val id: Int,
    var messageId: String,
    var userId: String,
    var deviceId: String,
    var status: Int,
    var messageFavoritesStatus: Int,
    val title: String,
    val content: String,
    val warningTime: Long,
    val picUrl: String?,
    var videoUrl: String?,
    val roomName: String,
    var messageType: Int,
    val homeId: Long,
    val homeName: String?
) : Selected(),Parcelable {
    /**
     * This uses the same formula as MessageBean: 100 gives 28,900,000 when plus is true and
     * 100,000 when it is false.
     */
    fun warningTime(plus: Boolean = true): Long = (if(plus) warningTime + 8 * 3600 else warningTime)*1000
    /**
     * The bitmap is left out of the parcel and of Java serialization, so a copy made from either
     * starts with it null.
     */
    @IgnoredOnParcel
    @Transient
    var bitmap: Bitmap? = null

    /**
     * The flag is not parceled, so a copy made from a parcel starts closed, with the flag false.
     */
    @IgnoredOnParcel
    var isSwipeOpen = false
}
