/*
 * Binds a child row of the existing-group tree, showing the device name and icon and dimming the
 * row when its device is not enabled.
 */
package com.garnerix.aylahome.adapter.group

import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.base.base.adapter.BaseNodeProvider
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.ext.loadImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView

class ExistSubNodeProvider : BaseNodeProvider<Any>() {
    override val layoutId: Int
        get() = R.layout.item_node_sub

    override val itemViewType: Int
        get() = 1

    override fun convert(holder: BaseViewHolder, item: Any) {
        val bean = item as DeviceBean
        holder.itemView.findViewById<TextView>(R.id.tv_sub_name).text = bean.displayName
        val ivSubIcon = holder.itemView.findViewById<ShapeableImageView>(R.id.iv_sub_icon)
        // A null or empty imageUrl falls back to the pic_selector_icon drawable, so loadImage gets
        // either a drawable resource id or a URL string.
        loadImage(
            ivSubIcon, if (bean.imageUrl.isNullOrEmpty()) R.drawable.pic_selector_icon
            else
                bean.imageUrl
        )
        // Disabled devices are drawn at half opacity, and enabled ones are set back to full
        // opacity because row views are recycled.
        holder.itemView.alpha = when (bean.isEnable) {
            true -> 1f
            else -> .5f
        }
    }
}
