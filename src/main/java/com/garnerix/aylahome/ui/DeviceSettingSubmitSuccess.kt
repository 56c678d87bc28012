/*
 * Success callback for the device setting submit. It starts a getDeviceDetail request for the
 * activity's deviceId, with DeviceSettingRefreshListener as the receiver. It then dismisses the
 * loading dialog, opens DeviceAddSuccessActivity and closes the setting screen.
 */
package com.garnerix.aylahome.ui

import app.actions.DeviceSettingRefreshListener
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import io.reactivex.rxjava3.schedulers.Schedulers

internal class DeviceSettingSubmitSuccess(val activity: DeviceSettingActivity) :
    (Any?) ->
    Unit {
    override fun invoke(p1: Any?) {
        val arr = p1 as ArrayList<*>
        NetWork.getApiService().getDeviceDetail(activity.deviceId)
            .s(Schedulers.b)
            .m(Schedulers.c).p(
                DeviceSettingRefreshListener(activity)
            )
        activity.loadingDialog.dismissIfShowing()
        activity.startActivity(
            IntentExt.createIntent(
                activity,
                DeviceAddSuccessActivity::class.java
            )
        )
        // Finishing here drops the setting screen from the back stack, so back from the success
        // screen does not return to it.
        activity.finish()
    }
}
