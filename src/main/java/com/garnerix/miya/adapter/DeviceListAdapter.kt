/*
 * Binds device rows to one of five layouts picked by each item's type, and makes the list look
 * like one card by giving first, middle and last rows different backgrounds and edge padding. Each
 * bind sets the background by position, loads the icon, sets the name, then fills type-specific
 * widgets, of which only the switch row is bound here.
 */
package com.garnerix.miya.adapter

import android.widget.TextView
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.common.ImageLoader
import com.garnerix.base.ext.dp
import com.garnerix.miya.R
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kyleduo.switchbutton.SwitchButton

/**
 * @Des 设备样式列表
 */
class DeviceListAdapter(deviceList: MutableList<DeviceListBean.DevicesBean>) :
    BaseMultiItemQuickAdapter<DeviceListBean.DevicesBean, BaseViewHolder>(deviceList) {

    /**
     * These drawables are loaded once per adapter on first use, and the same instances are reused
     * for every row that needs them.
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

    /**
     * Each item's type number selects one of these layouts; 0 to 4 are the only types registered.
     */
    init {
        addItemType(0, R.layout.item_device_status)
        addItemType(1, R.layout.item_device_switch)
        addItemType(2, R.layout.item_device_curtains)
        addItemType(3, R.layout.item_device_slider)
        addItemType(4, R.layout.item_device_temperature)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceListBean.DevicesBean) {

        // Views are recycled, so every branch sets both padding and background. Position 0 is
        // tested first, so with one row (where itemCount - 1 is also 0) the single-card background
        // wins.
        when (holder.adapterPosition) {
            0 -> {
                //添加背景
                holder.itemView.setPadding(0, dp(10), 0, 0)
                holder.itemView.background = if (itemCount == 1) singleBg else firstBg
            }
            itemCount - 1 -> {
                //添加背景
                holder.itemView.setPadding(0, 0, 0, dp(10))
                holder.itemView.background = lastBg
            }
            else -> {
                //添加背景
                holder.itemView.setPadding(0, 0, 0, 0)
                holder.itemView.background = normalBg

            }
        }

        ImageLoader.loadImg(
            holder.itemView.findViewById(R.id.iv_icon),
            item.iconUrl, R.mipmap.ic_empty_device, R.mipmap.ic_empty_device
        )

        // An empty nickname counts as missing, so the row falls back to deviceName.
        if (!item.nickname.isNullOrEmpty()) {
            (holder.itemView.findViewById(R.id.tv_name) as TextView).text = item.nickname
        } else {
            (holder.itemView.findViewById(R.id.tv_name) as TextView).text = item.deviceName
        }

        when (holder.itemViewType) {
            0 -> {}
            1 -> {
                // Only type 1 rows bind a widget: the switch is on when deviceStatus is "online"
                // in any letter case, such as "ONLINE".
                holder.itemView.findViewById<SwitchButton>(R.id.switch_open).isChecked =
                    item.deviceStatus.equals("online", true)
            }
        }
    }

}
