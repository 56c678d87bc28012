/*
 * Device link-status body; ipcDataConvert accepts it only when result is 1.
 */
package com.garnerix.camera.net

data class LinkInfoResp (
    val result: Int,
    val wanIP: String,
    val rssi: Int,
    val sdkVersion: String,
    val p2pNum: Int,
    val ssid: String,
    val status: Int
)
