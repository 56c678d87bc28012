/*
 * Carries a suspended getDormancy call across resumption. invokeSuspend stores the delivered
 * result and sets the sign bit of label while keeping its step bits. It then calls
 * CameraControlActivity.getDormancy again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.garnerix.camera.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of the suspending dormancy request. */
internal class CameraControlActivityGetDormancyContinuation(
    private val activity: CameraControlActivity, completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return CameraControlActivity.getDormancy(activity, this)
    }
}
