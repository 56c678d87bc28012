/*
 * Shows each GroupDeviceResourceMixedBean's name and room name. Its icon is found by matching the
 * item id against deviceId in AppData.deviceList.
 */
package com.garnerix.aylahome.adapter

import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.base.bean.GroupDeviceResourceMixedBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView

class UsableGroupDeviceAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_usable_group_device) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        item as GroupDeviceResourceMixedBean
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_room).text = item.roomName
        // If deviceList is null or no device matches, loadImage receives null.
        holder.itemView.findViewById<ShapeableImageView>(R.id.iv_icon)
            .loadImage(AppData.deviceList?.find { it.deviceId == item.id }?.imageUrl)
    }
}
