/*
 * Lists DeviceBean items as SingleItemView rows that show a name and the device image.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.component.item.SingleItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GatewaySelectAdapter : ComponentAdapter<DeviceBean>() {

    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        return SingleItemView(parent.context)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceBean) {
        with(holder.itemView as SingleItemView) {
            // The title uses the nickname only when it is non-null and non-empty; otherwise it
            // falls back to deviceName.
            title =
                (if (item.nickname.isNullOrEmpty().not()) item.nickname
                else item.deviceName).toString()
            leftImageView.loadImageWithDefaults(item.imageUrl)
            // The left image is made visible on every bind, so rows don't depend on the view's
            // default visibility.
            leftImageView.setVisible(true)
        }
    }
}
