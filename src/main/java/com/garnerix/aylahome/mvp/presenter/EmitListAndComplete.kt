/*
 * Holds an emitter and a fixed device list; invoking it emits that list once and then completes
 * the emitter.
 */
package com.garnerix.aylahome.mvp.presenter

import com.garnerix.base.bean.DeviceBean
import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * 发出设备列表并结束
 */
internal class EmitListAndComplete(
    private val emitter: ObservableEmitter<in List<DeviceBean>>,
    private val list: List<DeviceBean>
) : () -> Unit {
    override fun invoke() {
        emitter.onNext(list)
        emitter.onComplete()
    }
}
