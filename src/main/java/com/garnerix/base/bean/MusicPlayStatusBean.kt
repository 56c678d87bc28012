/*
 * Pairs a payload of any type with a mutable play flag and a progress value that starts at 0.
 */
package com.garnerix.base.bean

data class MusicPlayStatusBean<T>(
    val data: T,
    var isPlay: Boolean,
    var progress: Int = 0
)
