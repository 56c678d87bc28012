/*
 * Wraps a track with version "1.1" and a timestamp in whole seconds, both taken by default and
 * evaluated again for each new object.
 */
package com.garnerix.base.bean

data class MusicPayloadV2 @JvmOverloads constructor(
    val music: MusicPayloadV2Bean,
    val version: String = "1.1",
    // Seconds since the epoch
    val timestamp: Long = System.currentTimeMillis() / 1000
)
