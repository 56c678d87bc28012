/*
 * Groups a mutable list of MessageItem records under one warningTime and can be passed as an
 * Android Parcelable.
 */
package com.garnerix.camera.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MessageBean(var warningTime: Long, var messageItem: MutableList<MessageItem>): Parcelable{
    /**
     * With plus true, 100 becomes (100 + 8 * 3600) * 1000 = 28,900,000; with plus false it becomes
     * 100,000.
     */
    fun warningTime(plus: Boolean = true): Long = (if(plus) warningTime + 8 * 3600 else warningTime)*1000
}
