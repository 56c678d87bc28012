/*
 * Media kinds, each paired with a lowercase type name string.
 */
package com.garnerix.base.bean

enum class MediaTypeEnum(val typeName: String) {
    MUSIC("music"),
    TTS("tts")
}
