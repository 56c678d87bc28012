/*
 * Music entries together with a version string and a timestamp, all held in mutable fields.
 */
package com.garnerix.base.bean

data class MusicPayload(
    var music: List<MusicPayloadBean>,
    private var version:String,
    private var timestamp:Long,
)
