/*
 * Parcelable record of a push message tied to a device id and a message id.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OriginPushBean(
    var content: String,
    val deviceId: String,
    val messageId: String,
    val warningTime: Long?,
    var notificationId: Int,
    var isFromNotification: Boolean
) : Parcelable
