/*
 * Groups the settings for one device entry; only mDecodeType (0) and mChannel (1) have defaults,
 * so every other field must be passed.
 */
package com.garnerix.camera.bean

data class Parameters (
    /**
     * 链路类型
     */
    var mLinkType:String,

    /**
     * 视频解码类型
     */
    var mDecodeType: Int=0,

    /**
     * 设备索引或者地址
     */
    var mDDNS: String,

    var mUID:String,

    var mChannel:Int=1,

    var mUser:String,

    var mPassword:String

)
