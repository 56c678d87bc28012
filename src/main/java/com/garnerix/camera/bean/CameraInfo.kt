package com.garnerix.camera.bean

/**
 * 摄像头连接信息：服务器地址、连接类型（"P2P" 或 "TCP"）、设备 UID（camerain）和序列号。
 */
class CameraInfo {
    var cameraserverurl: String = ""
    var linkedtype: String = ""
    var camerain: String = ""
    var camerasn: String = ""

    /**
     * 连接时用的 UID：camerain 去掉首尾空白。
     */
    val pureCamerain: String
        get() = camerain.trim()
}
