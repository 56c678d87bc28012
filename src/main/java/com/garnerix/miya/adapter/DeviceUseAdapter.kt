/*
 * Shows device purposes as a single-choice list of name, icon and selected state. Each click
 * updates the selection, redraws the list and then reports the item to the subclass through
 * onSelectDeviceUse.
 */
package com.garnerix.miya.adapter

import android.widget.TextView
import com.garnerix.base.bean.DeviceUseBean
import com.garnerix.base.common.ImageLoader
import com.garnerix.miya.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class DeviceUseAdapter : BaseQuickAdapter<DeviceUseBean, BaseViewHolder>(
    R.layout.item_device_use
) {

    override fun convert(holder: BaseViewHolder, item: DeviceUseBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.purposeName
        ImageLoader.loadImg(holder.itemView.findViewById(R.id.iv_device), item.iconUrl)
        holder.itemView.isSelected = item.isSelected

        // Clicking the selected item unselects it, and clicking another selects it and clears the
        // previous one, so at most one stays selected.
        holder.itemView.setOnClickListener {
            val selected = item?.isSelected
            data.find {
                it.isSelected
            }?.isSelected = false

            item?.isSelected = selected?.not() ?: false
            notifyDataSetChanged()

            onSelectDeviceUse(item)
        }
    }

    abstract fun  onSelectDeviceUse(item: DeviceUseBean)

}
