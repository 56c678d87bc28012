/*
 * Binds each GroupDeviceResourceMixedBean into an item_group_device row built on MultiItemView.
 * Removal is left to subclasses through onDeleteDevice, which fires when the row's fl_delete area
 * is tapped.
 */
package com.garnerix.aylahome.adapter

import android.widget.FrameLayout
import com.garnerix.aylahome.R
import com.garnerix.base.bean.GroupDeviceResourceMixedBean
import com.garnerix.base.widgets.component.item.MultiItemView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class GroupDeviceAdapter :
    BaseQuickAdapter<GroupDeviceResourceMixedBean, BaseViewHolder>(R.layout.item_group_device) {

    /**
     * Called with the bound item when its delete area is tapped. The adapter does not remove the
     * item itself.
     */
    abstract fun onDeleteDevice(device: GroupDeviceResourceMixedBean)

    override fun convert(holder: BaseViewHolder, item: GroupDeviceResourceMixedBean) {
        holder.itemView.findViewById<MultiItemView>(R.id.item_device).apply {
            hideLeftImage()
            title = item.name
            content = item.roomName ?: ""
            rightImageView.isSelected = item.isSelected
            desc = item.connectionStatusText
        }
        // The click listener is replaced on every bind, so a recycled row reports its current
        // item.
        holder.itemView.findViewById<FrameLayout>(R.id.fl_delete).setOnClickListener {
            onDeleteDevice(item)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
