/*
 * Wraps a TTS body; version and timestamp are private, so only tts is readable.
 */
package com.garnerix.base.bean

data class TTSPayload(
    private val version: String = "",
    private val timestamp: Long = 0L,
    val tts: TTSPayloadBean,
)
