/*
 * Shows found devices as SingleItemView rows, each titled with its DeviceBean's deviceId2. The
 * right image is hidden once, when the row view is created, so convert only has to set the title.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.component.item.SingleItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MultiDeviceFoundAdapter : ComponentAdapter<DeviceBean>() {

    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        val itemView = SingleItemView(parent.context)
        itemView.rightImageView.setVisible(false)
        return itemView
    }

    override fun convert(holder: BaseViewHolder, item: DeviceBean) {
        // The cast relies on createItemView always returning a SingleItemView.
        val itemView = holder.itemView as SingleItemView
        itemView.setTitle(item.deviceId2)



    }
}
