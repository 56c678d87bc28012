/*
 * Lists device purposes on card-style backgrounds chosen by row position, with the same
 * single-choice toggle as DeviceUseAdapter. The click is not reported to anyone, so the choice is
 * kept only in each bean's isSelected flag.
 */
package com.garnerix.miya.adapter

import android.widget.TextView
import com.garnerix.base.bean.DeviceUseBean
import com.garnerix.base.common.ImageLoader
import com.garnerix.miya.R
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @Des 选择设备用途适配器
 */
class DeviceUseListAdapter : BaseQuickAdapter<DeviceUseBean, BaseViewHolder>(
    R.layout.item_device_use_list
) {

    /**
     * These drawables are loaded once on first use and shared by every row.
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

    override fun convert(holder: BaseViewHolder, item: DeviceUseBean) {

        // With only one row, position 0 matches before itemCount - 1 and the row gets the
        // single-card background. Unlike DeviceListAdapter, no padding is changed.
        when (holder.adapterPosition) {
            0 -> {
                //添加背景
                holder.itemView.background = if (itemCount == 1) singleBg else firstBg
            }
            itemCount - 1 -> {
                //添加背景
                holder.itemView.background = lastBg
            }
            else -> {
                //添加背景
                holder.itemView.background = normalBg
            }
        }

        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.purposeName
        ImageLoader.loadImg(holder.itemView.findViewById(R.id.iv_device), item.iconUrl)
        holder.itemView.isSelected = item.isSelected

        holder.itemView.setOnClickListener {
            // selected is read before clearing because the clear may hit this same item. For
            // example, if the item was already selected, both steps leave it false.
            val selected = item?.isSelected
            data.find {
                it.isSelected
            }?.isSelected = false

            item?.isSelected = selected?.not() ?: false
            notifyDataSetChanged()
        }
    }

}
