/*
 * Binds scene conditions in a multi-type list, giving each row a background based on its position.
 * When AppData.sceneType is non-zero, a row shows the condition text and the source device's icon
 * and name, looked up in BaseApplication.mDevicesBean; otherwise it shows a fixed label. Only
 * type-1 rows get a delete button, which calls the subclass's removeData and then removes the item
 * from the adapter.
 */
package com.garnerix.miya.adapter

import android.text.TextUtils
import android.widget.FrameLayout
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.common.AppData
import com.garnerix.base.common.BaseApplication
import com.garnerix.base.common.ImageLoader
import com.garnerix.miya.R
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class CoditionAdapter :
    BaseMultiItemQuickAdapter<BaseSceneBean.Condition, BaseViewHolder>(null) {

    private val firstBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_top) }
    private val lastBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_bottom) }
    private val singleBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item) }
    private val normalBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_center) }

    init {
        addItemType(0, R.layout.adapter_scene_a_key_codition)
        addItemType(1, R.layout.adapter_scene_codition)
    }

    override fun convert(holder: BaseViewHolder, item: BaseSceneBean.Condition) {
        holder.run {
            // Position 0 is tested first, so a single item gets singleBg rather than lastBg.
            when (adapterPosition) {
                0 -> {
                    itemView.background = if (itemCount == 1) singleBg else firstBg
                }
                itemCount - 1 -> {
                    itemView.background = lastBg
                }
                else -> {
                    itemView.background = normalBg
                }
            }

            if (AppData.sceneType != 0) {
                var operator = item.operator;
                // An "==" operator is shown as a colon, so functionName Power, operator == and
                // valueName On render as Power:On. Other operators are kept as they are.
                if (TextUtils.equals("==", operator)) {
                    operator = ":";
                }
                setText(R.id.tv_function_name,
                    String.format("%s%s%s", item.functionName, operator, item.valueName)
                )

                var realDevice: DeviceListBean.DevicesBean? = null
                // mDevicesBean must be non-null here. The scan does not stop at a match, so if
                // several devices share the id, the last one is used.
                for (devicesBean in BaseApplication.mDevicesBean!!) {
                    if (TextUtils.equals(devicesBean.deviceId, item.sourceDeviceId)) {
                        realDevice = devicesBean
                    }
                }
                if (realDevice != null) {
                    ImageLoader.loadImg(getView(R.id.left_iv),
                        realDevice.iconUrl,
                        R.mipmap.scene_device_empty,
                        R.mipmap.scene_device_empty)
                    setText(com.garnerix.base.R.id.tv_name,
                        if (TextUtils.isEmpty(realDevice.nickname)) realDevice.deviceId else realDevice.nickname)
                } else {
                    // With no matching device, the row shows a placeholder icon and the raw
                    // sourceDeviceId.
                    setImageResource(R.id.left_iv, R.mipmap.scene_device_empty)
                    setText(com.garnerix.base.R.id.tv_name, item.sourceDeviceId)
                }
            } else {
                holder.setText(com.garnerix.base.R.id.tv_name, "一键执行")
            }

            if (holder.itemViewType == 1) {
                itemView.findViewById<FrameLayout>(R.id.fl_delete_1).setOnClickListener {
                    // The subclass hook runs before the item leaves the adapter's list.
                    removeData(item)
                    remove(item)
                }
            }

        }
    }

    /**
     * Subclasses implement this to act on a condition deleted from a type-1 row.
     */
    abstract fun removeData(item: BaseSceneBean.Condition)
}
