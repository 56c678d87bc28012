/*
 * Binds each DeviceBean into an item_select_device row with its display name and subtitle, plus an
 * icon taken from the shared device list.
 */
package com.garnerix.aylahome.adapter

import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.loadImageWithDefaults
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView

class ExistGroupDeviceAdapter :
    BaseQuickAdapter<DeviceBean, BaseViewHolder>(R.layout.item_select_device) {

    override fun convert(holder: BaseViewHolder, item: DeviceBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.displayName
        holder.itemView.findViewById<TextView>(R.id.tv_room).text = item.subtitle
        // The icon URL comes from the AppData.deviceList entry whose deviceId2 matches the item,
        // not from the item itself. When the list is null or nothing matches, null is passed to
        // the loader.
        holder.itemView.findViewById<ShapeableImageView>(R.id.iv_icon).loadImageWithDefaults(
            AppData.deviceList?.find { it.deviceId2 == item.deviceId2 }?.imageUrl
        )
    }
}
