/*
 * Binds a parent row of the existing-group tree: name, subtitle, an expand arrow shown only for
 * switch devices, a remove icon shown only for non-switch devices without sub nodes, and an icon
 * looked up in the app's shared device list.
 */
package com.garnerix.aylahome.adapter.group

import android.widget.ImageView
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.base.base.adapter.BaseNodeProvider
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.loadImage
import com.garnerix.base.ext.setVisible
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView

class ExistParentNodeProvider : BaseNodeProvider<Any>() {
    override val layoutId: Int
        get() = R.layout.item_node_parent

    override val itemViewType: Int
        get() = 0

    override fun convert(holder: BaseViewHolder, item: Any) {
        val bean = item as DeviceBean
        holder.itemView.findViewById<TextView>(R.id.tv_parent_name).text = bean.displayName
        holder.itemView.findViewById<TextView>(R.id.tv_parent_room).text = bean.subtitle
        val ivParentDropDown = holder.itemView.findViewById<ImageView>(R.id.iv_parent_drop_down)
        // The arrow points up while the node is expanded and down while it is collapsed.
        ivParentDropDown.setImageResource(
            if (bean.isExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
        )
        ivParentDropDown.setVisible(bean.isSwitchDevice)
        // Remove is hidden both for switch devices and for any row that carries sub nodes.
        holder.itemView.findViewById<ImageView>(R.id.iv_parent_remove)
            .setVisible(!bean.isSwitchDevice && bean.subNode.isEmpty())
        val ivParentIcon = holder.itemView.findViewById<ShapeableImageView>(R.id.iv_parent_icon)
        // The icon URL comes from the AppData device list entry with the same deviceId2, not from
        // the bean itself; if the list is null or has no match, loadImage receives null.
        val resourceBean = AppData.getDeviceList()?.find { it.deviceId2 == bean.deviceId2 }
        loadImage(ivParentIcon, resourceBean?.imageUrl)
    }
}
