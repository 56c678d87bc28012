/*
 * Binds scene actions, each row showing "function:value" and the target device looked up in the
 * app-wide device list. Row backgrounds depend on position, so the rows read as one card.
 * Subclasses supply removeData, which runs after the delete button removes the row from the
 * adapter.
 */
package com.garnerix.miya.adapter

import android.text.TextUtils
import android.widget.FrameLayout
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.common.BaseApplication
import com.garnerix.base.common.ImageLoader
import com.garnerix.miya.R
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class ActionAdapter : BaseQuickAdapter<BaseSceneBean.Action, BaseViewHolder>(R.layout.adapter_scene_action) {
    private val firstBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_top) }
    private val lastBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_bottom) }
    private val singleBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item) }
    private val normalBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_center) }

    override fun convert(holder: BaseViewHolder, item: BaseSceneBean.Action) {
        val itemPos = holder.adapterPosition
        // Picks the background by position. With 3 rows, row 0 gets the top background, row 1 the
        // center one and row 2 the bottom one. With 1 row, position 0 also equals itemCount - 1,
        // and the first branch gives it the single background.
        when (itemPos) {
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
        holder.setText(R.id.tv_function_name, java.lang.String.format("%s:%s", item.functionName, item.valueName))
        var targetDevice: DeviceListBean.DevicesBean? = null
        // Linear search by device id; if several devices match, the last one wins. A null device
        // list throws here.
        for (devicesBean in BaseApplication.mDevicesBean!!) {
            if (TextUtils.equals(devicesBean.deviceId, item.targetDeviceId)) {
                targetDevice = devicesBean
            }
        }
        targetDevice?.let { device ->

            ImageLoader.loadImg(
                holder.getView(R.id.left_iv),
                device.iconUrl,
                R.mipmap.ic_empty_device,
                R.mipmap.ic_empty_device
            )
            holder.setText(com.garnerix.base.R.id.tv_name, if (TextUtils.isEmpty(device.nickname)) device.deviceId else device.nickname)
        } ?: kotlin.run {
            holder.setImageResource(R.id.left_iv, R.mipmap.scene_device_empty)
            holder.setText(com.garnerix.base.R.id.tv_name, item.targetDeviceId)
        }

        holder.itemView.findViewById<FrameLayout>(R.id.fl_delete).setOnClickListener {
            deleteSingleRule(item)
        }
    }

    /**
     * Removes the row from the adapter first, then lets the subclass update its own data.
     */
    fun deleteSingleRule(item: BaseSceneBean.Action) {
        remove(item)
        removeData(item)
    }

    abstract fun removeData(item: BaseSceneBean.Action)
}
