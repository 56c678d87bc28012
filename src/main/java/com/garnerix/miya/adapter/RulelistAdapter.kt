/*
 * Shows rules as rows with an icon loaded from iconPath and the ruleName, using position-based
 * top, center, bottom or standalone backgrounds. Subclasses supply onKeyRunlist, which is called
 * with a row's rule when its status view is tapped.
 */
package com.garnerix.miya.adapter

import android.widget.ImageView
import android.widget.TextView
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.common.ImageLoader
import com.garnerix.miya.R
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class RulelistAdapter : BaseQuickAdapter<BaseSceneBean,BaseViewHolder>(R.layout.item_one_key){

    private val firstBg by lazy {
        ResourceUtils.getDrawable(R.mipmap.bg_home_item_top)
    }
    private val lastBg by lazy {
        ResourceUtils.getDrawable(R.mipmap.bg_home_item_bottom)
    }
    private val singleBg by lazy {
        ResourceUtils.getDrawable(R.mipmap.bg_home_item)
    }
    private val normalBg by lazy {
        ResourceUtils.getDrawable(R.mipmap.bg_home_item_center)
    }

    override fun convert(holder: BaseViewHolder, item: BaseSceneBean) {
        val position = holder.adapterPosition

        // Background shape depends on the item's place in the list
        when (position) {
            // A single row matches position 0 before itemCount - 1, so it gets singleBg. With two
            // rows, positions 0 and 1 get the top and bottom shapes.
            0 -> {
                holder.itemView.background =
                    if (itemCount == 1) singleBg else firstBg
            }
            itemCount - 1 -> {
                holder.itemView.background = lastBg
            }
            else -> {
                holder.itemView.background = normalBg
            }
        }
        ImageLoader.loadImg(
            holder.itemView.findViewById<ImageView>(R.id.iv_icon),
            item.iconPath,
            R.mipmap.ic_empty_device,
            R.mipmap.ic_empty_device
        )
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.ruleName

        // The listener is replaced on every bind and captures this item, so a recycled row always
        // runs the rule it currently shows.
        holder.itemView.findViewById<ImageView>(R.id.tv_status).setOnClickListener {
            onKeyRunlist(item)
        }
    }

    abstract fun onKeyRunlist(item: BaseSceneBean)
}
