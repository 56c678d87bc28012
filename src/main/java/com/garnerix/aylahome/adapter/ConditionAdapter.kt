/*
 * Binds a draggable scene list with two row kinds: a fixed one-key execute entry and condition
 * rows. Condition rows show either a timer or a device condition, look the device up in
 * AppData.deviceList for its icon, name and a removed-device warning, and wire a delete button.
 * Subclasses supply a default name for unnamed conditions and handle deletion. A payload refresh
 * re-evaluates only the timer validity warning.
 */
package com.garnerix.aylahome.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.RoundTextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class ConditionAdapter : BaseMultiItemQuickAdapter<BaseSceneBean.Condition, BaseViewHolder>(), DraggableModule {

    init {
        // type 0: one-key execute entry, type 1: condition item
        addItemType(0, R.layout.recycle_item_scene_do)
        addItemType(1, R.layout.recycle_item_scene_condition)
    }

    abstract fun fillDefaultName(condition: BaseSceneBean.Condition, position: Int)
    abstract fun onDeleteCondition(condition: BaseSceneBean.Condition)

    override fun convert(holder: BaseViewHolder, item: BaseSceneBean.Condition) {
        if (holder.itemViewType == 1) {
            if (item.name.isNullOrEmpty()) {
                // Called before any field is read, so a name the subclass writes onto the item
                // during this call is the one displayed below.
                fillDefaultName(item, holder.adapterPosition)
            }
            // Only TIMER takes the timer branch; any other value from the lookup, known or not, is
            // treated as a device condition.
            val type = LinkDeviceEnum.fromCode(item.type)
            when (type) {
                LinkDeviceEnum.TIMER -> {
                    holder.itemView.findViewById<ImageView>(R.id.iv_icon)
                        .loadImageWithDefaults(R.drawable.timer)
                    holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
                    holder.itemView.findViewById<TextView>(R.id.tv_function_name).text = item.valueName
                    holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).text = "不在生效时间范围内"
                    // The warning text means "not within the effective time range" and is shown
                    // only while isEffective is false.
                    holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).setVisible(!item.isEffective)
                }

                else -> {
                    // Only ">" and "<" insert a word, so "==" and unknown operators put the name
                    // right before valueName. For example, name "温度", operator ">" and value
                    // "30" give "温度大于30".
                    holder.itemView.findViewById<TextView>(R.id.tv_function_name).text =
                        String.format(
                            "%s%s%s", item.name, when (item.operator) {
                                ">" -> "大于"
                                "<" -> "小于"
                                "==" -> ""
                                else -> ""
                            }, item.valueName
                        )
                    // Picks the first device whose deviceId2 equals the condition's deviceId or
                    // whose pointName equals its pointName. A null deviceList or no match gives
                    // null, which shows the removed-device warning.
                    val deviceBean = AppData.deviceList?.asSequence()?.map { it as DeviceBean }
                        ?.firstOrNull { it.deviceId2 == item.deviceId || it.pointName == item.pointName }
                    holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).text = "设备已移除"
                    if (deviceBean == null) {
                        holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).setVisible(true)
                    } else {
                        holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).setVisible(false)
                    }

                    // With no match, the default device drawable and the raw deviceId replace the
                    // device image and display name.
                    holder.itemView.findViewById<ImageView>(R.id.iv_icon)
                        .loadImageWithDefaults(deviceBean?.imageUrl ?: R.drawable.base_default_dev)
                    if (deviceBean != null) {
                        holder.itemView.findViewById<TextView>(R.id.tv_name).text = deviceBean.displayName
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.deviceId
                    }
                }
            }

            // Set on every bind so that a recycled row deletes the item it now shows.
            holder.itemView.findViewById<FrameLayout>(R.id.fl_delete).setOnClickListener {
                onDeleteCondition(item)
            }
        } else {
            holder.setText(R.id.tv_do, "一键执行")
        }
    }

    /**
     * Any non-empty payload, whatever it holds, skips the full rebind and only toggles the warning
     * from isEffective.
     */
    override fun convert(holder: BaseViewHolder, item: BaseSceneBean.Condition, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).setVisible(!item.isEffective)
        }
    }
}
