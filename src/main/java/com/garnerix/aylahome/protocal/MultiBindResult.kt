/*
 * Parcelable batch outcome, so it can travel in an Intent; both lists may be null.
 */
package com.garnerix.aylahome.protocal

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MultiBindResult(
    val success: List<MultiBindResultBean>?,
    val failure: List<String>?
) : Parcelable
