/*
 * Binds scene device rows, giving each a background piece chosen by its position so the list reads
 * as one grouped card, an icon loaded from the item's URL with a fallback image, and a name label.
 */
package com.garnerix.miya.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.common.ImageLoader
import com.garnerix.miya.R
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SceneDeviceListAdapter :
    BaseQuickAdapter<DeviceListBean.DevicesBean, BaseViewHolder>(R.layout.item_scene_device_list) {
    /**
     * Each drawable is loaded once, on first use, and the same instance is reused for every row.
     */
    private val firstBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_top) }
    private val lastBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_bottom) }
    private val singleBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item) }
    private val normalBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_center) }

    override fun convert(holder: BaseViewHolder, item: DeviceListBean.DevicesBean) {
        // The first matching branch wins, so a single row at position 0 gets singleBg rather than
        // lastBg. With three rows the backgrounds are firstBg, normalBg and lastBg.
        when (holder.adapterPosition) {
            0 -> {
                holder.itemView.background = if (itemCount == 1) singleBg else firstBg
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
            item.iconUrl,
            R.mipmap.ic_empty_device,
            R.mipmap.ic_empty_device
        )

        // Shows the nickname, and falls back to deviceName when the nickname is null or empty.
        if (!TextUtils.isEmpty(item.nickname)) {
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.nickname
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.deviceName
        }
    }

}
