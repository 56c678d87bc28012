/*
 * Maps a stream error to a default value. It prints the stack trace, then returns a BaseResp
 * holding an empty DeviceBindStatusBean when kind is 0, or Pair(false, null) for any other kind.
 */
package com.garnerix.aylahome.protocal

import com.garnerix.base.bean.DeviceBindStatusBean
import com.garnerix.base.data.protocol.BaseResp
import io.reactivex.rxjava3.functions.Function

class DeviceBindErrorHandler (private val bindCheck: DeviceBindCheck, private val kind: Int): Function<Any, Any> {
    /**
     * The argument must be a Throwable; anything else fails the cast with ClassCastException.
     */
    override fun apply(error: Any): Any {
        when (kind) {
            0 -> {
                (error as Throwable).printStackTrace()
                return BaseResp(0, "", DeviceBindStatusBean())
            }
            else -> {
                (error as Throwable).printStackTrace()
                return Pair(false, null)
            }
        }
    }
}
