/*
 * Binds device rows in a multi-type list. Each row gets a rounded background chosen by its
 * position, plus the device icon and name. Switch-type rows also get a toggle that reflects online
 * status. The item's own type picks one of the four layouts registered in the initializer, and
 * convert runs for each row as it is bound.
 */
package com.garnerix.miya.adapter

import android.widget.TextView
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.common.ImageLoader
import com.garnerix.miya.R
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kyleduo.switchbutton.SwitchButton

class ChooseDeviceListAdapter : BaseMultiItemQuickAdapter<DeviceListBean.DevicesBean, BaseViewHolder>(null) {

    /**
     * Each background is loaded on first use and then reused for every row of this adapter
     * instance.
     */
    private val firstBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_top) }
    private val lastBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_bottom) }
    private val singleBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item) }
    private val normalBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_center) }

    init {
        addItemType(0, R.layout.item_device_status)
        addItemType(1, R.layout.item_device_switch)
        addItemType(2, R.layout.item_device_curtains)
        addItemType(3, R.layout.item_device_slider)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceListBean.DevicesBean) {
        holder.run {
            // Position 0 is checked before the last position, so a lone item gets singleBg. With
            // three items, positions 0, 1 and 2 get the top, center and bottom backgrounds.
            when (adapterPosition) {
                0 -> itemView.background =
                    if (itemCount == 1) singleBg else firstBg
                itemCount - 1 -> itemView.background = lastBg
                else -> itemView.background = normalBg
            }

            ImageLoader.loadImg(itemView.findViewById(R.id.iv_icon),
                item.iconUrl,
                R.mipmap.ic_empty_device,
                R.mipmap.ic_empty_device)

            itemView.findViewById<TextView>(R.id.tv_name).text = item.deviceName

            when (itemViewType) {
                0 -> {
                }
                // The switch is checked only when deviceStatus equals "online", ignoring case, and
                // a null status leaves it unchecked. Types 2 and 3 set nothing beyond the icon and
                // name.
                1 -> itemView.findViewById<SwitchButton>(R.id.switch_open).isChecked =
                    "online".equals(item.deviceStatus, ignoreCase = true)
            }
        }
    }
}
