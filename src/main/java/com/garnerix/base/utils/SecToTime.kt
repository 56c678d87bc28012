package com.garnerix.base.utils

/**
 * 秒数转为时长文本 HH:mm:ss，如 3725 → 01:02:05
 */
object SecToTime {
    fun format(seconds: Int): String {
        val sec = if (seconds < 0) 0 else seconds
        return String.format("%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60)
    }
}
