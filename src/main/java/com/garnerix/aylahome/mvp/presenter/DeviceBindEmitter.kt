/*
 * Implements two unrelated interfaces over the same four constructor slots, each reading them
 * differently. As an ObservableOnSubscribe the slots are a DistributionNetworkPresenter, an index,
 * a DeviceBean list and a pid string. As a ListenerSet event they are an EventTime, a reason and
 * two player positions.
 */
package com.garnerix.aylahome.mvp.presenter

import com.garnerix.aylahome.protocal.DeviceBindCheck
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.ui.activity.BaseActivity
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class DeviceBindEmitter(
    private val owner: Any,
    private val windowIndex: Int,
    private val primary: Any,
    private val secondary: Any
) : ObservableOnSubscribe<Any>, ListenerSet.Event<Any>{

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val result = owner as DistributionNetworkPresenter
        val index = windowIndex
        val deviceList = primary as List<DeviceBean>
        val pid = secondary as String
        // When the top activity is a BaseActivity, the bind check uses the first device's
        // deviceId2, so the list must not be empty because first() throws on an empty list.
        // EmitListAndComplete receives the emitter and the list; any other top activity gets the
        // list emitted unchanged and the stream completed.
        if (ActivityUtils.getTopActivity() is BaseActivity) {
            result.checkDeviceBindStatus(
                ActivityUtils.getTopActivity() as BaseActivity,
                index,
                deviceList.first().deviceId2,
                pid,
                EmitListAndComplete(emitter, deviceList)
            )
        } else {
            emitter.onNext(deviceList)
            emitter.onComplete()
        }
    }

    override fun invoke(o: Any) {
        val result = owner as AnalyticsListener.EventTime
        val index = windowIndex
        val first = primary as Player.PositionInfo
        val second = secondary as Player.PositionInfo
        val listener = o as AnalyticsListener
        // The windowIndex slot is passed as the discontinuity reason to both overloads, first
        // without positions and then with the old and new positions.
        listener.onPositionDiscontinuity(result, index)
        listener.onPositionDiscontinuity(result, first, second, index)
    }
}
