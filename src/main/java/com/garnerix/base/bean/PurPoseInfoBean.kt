/*
 * Holds purpose items and device locations, each defaulting to a new empty list per instance.
 */
package com.garnerix.base.bean

data class PurPoseInfoBean(
    val purPoseInfoList: ArrayList<PurposeItemBean> = arrayListOf(),
    val deviceLocation: ArrayList<DeviceLocationBean> = arrayListOf()
)
