/*
 * Like MusicPayloadBean, except id, name and length may be null; playStatus is always required.
 */
package com.garnerix.base.bean

data class MusicPayloadV2Bean(
    val musicId: String?,
    val musicName: String?,
    val length: Int?,
    val playStatus: Int
)
