/*
 * Parcelable per-device entry; nickName and roomName are mutable, while the ids stay fixed.
 */
package com.garnerix.aylahome.protocal

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MultiBindResultBean(
    val deviceId: String,
    var nickName: String,
    val roomId: String,
    var roomName: String,
) : Parcelable
