/*
 * Renders each checkable DatumBean wrapper as a single-choice row, showing its valueName and
 * ticking the checkbox from isChecked. Nothing here changes that flag, so rows show whatever state
 * callers put in the items. Backgrounds follow list position, so consecutive rows read as one
 * block.
 */
package com.garnerix.miya.adapter

import android.widget.CheckBox
import android.widget.TextView
import com.garnerix.base.bean.CheckableSupport
import com.garnerix.base.bean.DatumBean
import com.garnerix.miya.R
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FunSingleChooseAdapter:
    BaseQuickAdapter<CheckableSupport<DatumBean>, BaseViewHolder>(R.layout.item_functionset_single_choose) {

    /**
     * Each drawable is loaded once, on first use, and that same instance is reused for every row
     * bound by this adapter.
     */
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

    override fun convert(holder: BaseViewHolder, item: CheckableSupport<DatumBean>) {
        val position = holder.adapterPosition
        // Background shape depends on the item's place in the list
        when (position) {
            // A single row matches position 0 before itemCount - 1, so it gets singleBg. With
            // three rows, positions 0, 1 and 2 get top, center and bottom.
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
        holder.itemView.findViewById<TextView>(R.id.rv_sigle_choose_name).text = item.data.valueName
        holder.itemView.findViewById<CheckBox>(R.id.tv_status).isChecked = item.isChecked
    }
}
