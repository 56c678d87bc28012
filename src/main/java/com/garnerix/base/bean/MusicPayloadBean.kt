/*
 * Immutable track record with id, name, length and play status; localIndex is 0 when omitted.
 */
package com.garnerix.base.bean

data class MusicPayloadBean(
    val musicId: String,
    val musicName: String,
    val length: Int,
    val playStatus: Int,
    val localIndex: Int = 0
)
