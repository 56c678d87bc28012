/*
 * Lists ISupportAbilityDeviceCombo items as SingleItemView rows, each showing the device image on
 * the left and the device name as title.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.ISupportAbilityDeviceCombo
import com.garnerix.base.ext.loadImage
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.component.item.SingleItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SceneDeviceListAdapter : ComponentAdapter<ISupportAbilityDeviceCombo>() {
    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        return SingleItemView(parent.context)
    }

    override fun convert(holder: BaseViewHolder, item: ISupportAbilityDeviceCombo) {
        val itemView = holder.itemView as SingleItemView
        // The left image is made visible on every bind, so a recycled row shows it whatever state
        // it was left in.
        itemView.leftImageView.setVisible(true)
        itemView.leftImageView.loadImage(item.imageUrl)
        itemView.setTitle(item.deviceName)
    }
}
