package com.garnerix.base.bean

/**
 * 语音播报的内容
 */
data class TTSPayloadBean(
    val text: String
)
