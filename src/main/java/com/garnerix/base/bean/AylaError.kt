/*
 * Exception carrying a code and a message; by default the message reads "request failed, try again
 * later".
 */
package com.garnerix.base.bean

data class AylaError @JvmOverloads constructor(val code: Int, val msg: String = "请求失败，请稍后再试") : Exception() {

    /**
     * JvmName stops this getter clashing with getErrorCode() on the JVM.
     */
    @get:JvmName("errorCodeOf")
    val errorCode: Int get() = code

    fun getErrorCode(): Int {
        return code
    }

    val errorMsg get() = msg
}
