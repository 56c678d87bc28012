/*
 * Carries a suspended getDeviceInfo call across resumption. invokeSuspend stores the delivered
 * result, then calls CameraControlActivity.getDeviceInfo again with null and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.garnerix.camera.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of the suspending device info request. */
internal class CameraControlActivityGetDeviceInfoContinuation(
    private val activity: CameraControlActivity, completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var spilledFirst: Any? = null
    var spilledSecond: Any? = null
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR-ing in the sign bit keeps the low bits of label, so the saved step survives re-entry.
        this.label = this.label or Int.MIN_VALUE
        return CameraControlActivity.getDeviceInfo(activity, null, this)
    }
}
