/*
 * Keeps process-wide mutable state in one singleton object, with each field starting empty, zero
 * or null until assigned.
 */
package com.garnerix.camera.constants

import com.garnerix.base.bean.SubNode

object CommonData {

    var dsn: String = ""

    /**
     * 记录最后一个操作错误
     */
    var lastError: String = ""

    var deviceSource : Int = 0

    /**
     * 记录当前操作的子设备信息
     */
    var subNode : SubNode? = null

    var deviceToken : String? = ""

}
