/*
 * Binds a sectioned grid of SubNode products. Header rows show productName in tv_name, and item
 * rows show productName with the product icon.
 */
package com.garnerix.aylahome.adapter

import android.widget.ImageView
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.base.bean.SubNode
import com.garnerix.base.ext.loadImage
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DeviceCategoryListRightAdapter : BaseSectionQuickAdapter<SubNode, BaseViewHolder>(
    R.layout.recycle_item_grid
) {

    init {
        // Registers recycle_item_header under item type -100, alongside the layout given to the
        // constructor.
        addItemType(-100, R.layout.recycle_item_header)
    }


    override fun convertHeader(holder: BaseViewHolder, item: SubNode) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.productName
    }

    override fun convert(holder: BaseViewHolder, item: SubNode) {
        holder.itemView.findViewById<TextView>(R.id.text).text = item.productName
        // base_default_dev_list is passed as both fallback drawables of loadImage.
        holder.itemView.findViewById<ImageView>(R.id.image)
            .loadImage(item.actualIcon, R.drawable.base_default_dev_list, R.drawable.base_default_dev_list)
    }
}
