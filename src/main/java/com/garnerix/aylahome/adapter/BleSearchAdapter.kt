/*
 * Shows each BLE Wi-Fi setup device found during a search as a SingleItemView row, titled with its
 * Bluetooth device name.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.ng.lib.bootstrap.AylaBLEWiFiSetupDevice
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 查找设备列表
 */
class BleSearchAdapter : ComponentAdapter<Any>() {
    override fun createItemView(parent: ViewGroup, type: Int): View {
        return SingleItemView(parent.context)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items are typed Any but must be AylaBLEWiFiSetupDevice, or this cast throws
        // ClassCastException.
        item as AylaBLEWiFiSetupDevice
        (holder.itemView as SingleItemView).apply {
            val bleName = item.bleDevice.deviceName
            setTitle(bleName)
        }
    }
}
