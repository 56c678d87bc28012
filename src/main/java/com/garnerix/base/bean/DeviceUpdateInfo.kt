/*
 * Describes a device's OTA update job; @Parcelize generates the Parcelable code from the primary
 * constructor.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeviceUpdateInfo(
        val deviceJobId: String,
        val deviceStatus: String,
        val jobId :String,
        val jobName :String?,
        val jobStatus :String,
        val otaType :Int,
        @Deprecated(level = DeprecationLevel.HIDDEN,message = "已删除")
        private val startedAt :Int?,
        @Deprecated(level = DeprecationLevel.HIDDEN,message = "已删除")
        private val upgradeType :Int?,
        @Deprecated(level = DeprecationLevel.HIDDEN,message = "已删除")
        val version :String
) : Parcelable {
    /**
     * Builds a default instance with empty strings and zeros, except that upgradeType is 1.
     */
    constructor():this("","","","","",0,0,1,"")
}
