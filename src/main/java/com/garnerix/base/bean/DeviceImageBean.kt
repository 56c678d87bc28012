/*
 * Pairs an image id with a latest-version string; both are required.
 */
package com.garnerix.base.bean

data class DeviceImageBean(
    val imageId: String,
    val latestVersion: String
)
