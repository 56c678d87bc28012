/*
 * Reacts to a tap on a bound-device item by requesting the gateway for that item's device id and
 * passing the response to the activity's ToMorePage callback.
 */
package com.garnerix.aylahome.ui.common

import android.view.View

import com.garnerix.base.ext.requestObservableWithDefaults
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class MultiDeviceBindSuccessItemClickListener(
    private val activity: MultiDeviceBindSuccessActivity
): OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the activity's own adapter, not the adapter argument, so both must
        // hold the same list.
        val bean = activity.adapter.data[position]
        try {
            val deviceDsn = bean.deviceId
            activity.apiService.getDeviceGateway(deviceDsn)
                .requestObservableWithDefaults(activity,
                    MultiDeviceBindSuccessActivity.ToMorePage(activity))
        } catch (e: Exception) {
            // a failure to start the request is ignored
        }

    }
}
