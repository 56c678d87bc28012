/*
 * Binds a parent row of the selectable-device tree: name, subtitle, a check mark driven by
 * isSelected, an expand arrow for switch devices, and an icon looked up in the app's shared device
 * list by deviceId2. It matches ExistParentNodeProvider except that a check icon takes the place
 * of the remove icon.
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

class UsableParentNodeProvider : BaseNodeProvider<Any>() {
    override val layoutId: Int
        get() = R.layout.item_node_group_parent

    override val itemViewType: Int
        get() = 0

    override fun convert(holder: BaseViewHolder, item: Any) {
        val bean = item as DeviceBean
        holder.itemView.findViewById<TextView>(R.id.tv_parent_name).text = bean.displayName
        holder.itemView.findViewById<TextView>(R.id.tv_parent_room).text = bean.subtitle
        // The selected state is set on every bind, even when the check is hidden below, so a
        // recycled view never keeps a stale state.
        holder.itemView.findViewById<ImageView>(R.id.iv_parent_check).isSelected = bean.isSelected
        val ivParentDropDown = holder.itemView.findViewById<ImageView>(R.id.iv_parent_drop_down)
        ivParentDropDown.setImageResource(
            if (bean.isExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
        )
        ivParentDropDown.setVisible(bean.isSwitchDevice)
        // Only a non-switch device with no sub nodes shows a check; a switch device shows the
        // drop-down arrow instead, and its keys appear as sub rows with their own checks.
        holder.itemView.findViewById<ImageView>(R.id.iv_parent_check)
            .setVisible(!bean.isSwitchDevice && bean.subNode.isEmpty())
        val ivParentIcon = holder.itemView.findViewById<ShapeableImageView>(R.id.iv_parent_icon)
        // A null device list or an unmatched deviceId2 leaves loadImage with a null URL.
        val resourceBean = AppData.getDeviceList()?.find { it.deviceId2 == bean.deviceId2 }
        loadImage(ivParentIcon, resourceBean?.imageUrl)
    }
}
