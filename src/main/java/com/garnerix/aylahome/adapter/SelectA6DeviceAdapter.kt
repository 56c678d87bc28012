/*
 * Shows each DeviceBean as a SingleItemView row built in code, with the left image loaded from the
 * bean's image URL and the title set to its display name.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.ext.loadImage
import com.garnerix.base.widgets.component.item.SingleItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SelectA6DeviceAdapter : ComponentAdapter<DeviceBean>() {

    /**
     * Rows are created in code, so convert can cast itemView back to SingleItemView.
     */
    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        return SingleItemView(parent.context)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceBean) {
        item as DeviceBean
        (holder.itemView as SingleItemView).apply {
            leftImageView.loadImage(item.imageUrl)
            title = item.displayName
        }
    }

}
