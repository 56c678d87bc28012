/*
 * Binds a switch-key sub row in the selectable-device tree, showing its room name, check state and
 * icon, and dimming the row when the key is not enabled.
 */
package com.garnerix.aylahome.adapter.group

import android.widget.ImageView
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.base.base.adapter.BaseNodeProvider
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.ext.loadImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView

class UsableSubNodeProvider : BaseNodeProvider<Any>() {
    override val layoutId: Int
        get() = R.layout.item_node_group_sub

    override val itemViewType: Int
        get() = 1

    override fun convert(holder: BaseViewHolder, item: Any) {
        val bean = item as DeviceBean
        // Keys that are not enabled are drawn at half opacity, and enabled ones are reset to full
        // opacity because row views are reused.
        holder.itemView.alpha = when (bean.isEnable) {
            true -> 1.0f
            else -> .5f
        }
        // The label shows roomName rather than displayName, unlike the sub rows in
        // ExistSubNodeProvider.
        holder.itemView.findViewById<TextView>(R.id.tv_sub_name).text = bean.roomName
        holder.itemView.findViewById<ImageView>(R.id.iv_sub_check).isSelected = bean.isSelected
        val ivSubIcon = holder.itemView.findViewById<ShapeableImageView>(R.id.iv_sub_icon)
        // A null or empty imageUrl falls back to the pic_selector_icon drawable instead of a URL.
        loadImage(
            ivSubIcon, if (bean.imageUrl.isNullOrEmpty()) R.drawable.pic_selector_icon
            else
                bean.imageUrl
        )
    }
}
