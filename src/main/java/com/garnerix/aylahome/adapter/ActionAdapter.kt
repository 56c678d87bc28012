/*
 * Binds the steps of a scene's action list, one row per action, in a draggable list. Each action
 * is handled by its LinkDeviceEnum type: delays show a formatted time, one-key actions and groups
 * are looked up in the AppData scene and group lists, and all other types are looked up in the
 * AppData device list. A warning label appears when the lookup finds nothing. Subclasses supply
 * the two hooks: one is called while binding rows with no groupId, the other when a row's delete
 * area is tapped.
 */
package com.garnerix.aylahome.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.loadImage
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.RoundTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class ActionAdapter : BaseQuickAdapter<BaseSceneBean.Action, BaseViewHolder>(R.layout.item_edit_action),
    DraggableModule {

    companion object {
        const val ITEM_VIEW_TYPE = 0
    }

    /**
     * Rows are recycled, so every branch sets or resets the warning, the icon and the texts it
     * uses, or a previous row's values would show through.
     */
    override fun convert(holder: BaseViewHolder, item: BaseSceneBean.Action) {
        // Shown again on every bind because the deleted one-key case hides it.
        holder.itemView.findViewById<TextView>(R.id.tv_function_name).setVisible(true)
        when (LinkDeviceEnum.fromCode(item.type)) {
            LinkDeviceEnum.DELAY -> {
                holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).setVisible(false)
                holder.itemView.findViewById<TextView>(R.id.tv_name).text = "延时"

                // A missing or non-numeric rightValue counts as 0 seconds, giving the all-zero
                // label.
                val totalSeconds = item.rightValue.toLongOrNull() ?: 0L

                val timeText = when {
                    totalSeconds < 60 -> {
                        "0小时0分${totalSeconds}秒"
                    }

                    // For example, 125 seconds gives 2 minutes and 5 seconds.
                    totalSeconds < 3600 -> {
                        val minutes = totalSeconds / 60
                        val seconds = totalSeconds - minutes * 60
                        "0小时${minutes}分${seconds}秒"
                    }

                    else -> {
                        // For example, 3725 seconds gives 1 hour, a remainder of 125, then 2
                        // minutes and 5 seconds.
                        val hours = totalSeconds / 3600
                        val remainingMinutes = totalSeconds % 3600
                        val minutes = remainingMinutes / 60
                        val seconds = remainingMinutes % 60
                        "${hours}小时${minutes}分${seconds}秒"
                    }
                }
                holder.itemView.findViewById<TextView>(R.id.tv_function_name).text = timeText
                holder.itemView.findViewById<ImageView>(R.id.left_iv).setImageResource(R.drawable.ic_action_delay)
            }

            LinkDeviceEnum.ONE_KEY -> {
                holder.itemView.findViewById<TextView>(R.id.tv_function_name).text = "一键执行"
                holder.itemView.findViewById<ImageView>(R.id.left_iv).setImageResource(R.drawable.ic_gold_flash)
                val sceneName: String?
                var model: BaseSceneBean? = null
                // A non-empty value is used directly as the name, and no scene lookup is made.
                // Only an empty value triggers the search by ruleId.
                if (item.value.isNullOrEmpty()) {
                    // ruleId is compared as a string against targetId. A null sceneList counts the
                    // same as no match.
                    model = AppData.sceneList?.find { it.ruleId.toString() == item.targetId }
                    sceneName = model?.ruleName ?: ""
                    holder.itemView.findViewById<TextView>(R.id.tv_name).text = sceneName
                    // No matching scene is shown as deleted: the warning replaces the function
                    // line, and the name falls back to the one-key label.
                    if (model == null) {
                        holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).text = "一键执行已删除"
                        holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).setVisible(true)
                        holder.itemView.findViewById<TextView>(R.id.tv_function_name).setVisible(false)
                        holder.itemView.findViewById<TextView>(R.id.tv_name).text = "一键执行"
                    } else {
                        holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).setVisible(false)

                    }
                } else {
                    holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).setVisible(false)
                    holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.value
                }

            }


            LinkDeviceEnum.GROUP -> {
                // The hook runs during binding, so it can run again each time this row is rebound.
                if (item.groupId.isNullOrEmpty()) {
                    onActionNameMissing(item, holder.adapterPosition)
                }
                // Groups are matched on targetId. A null groupList also leads to the deleted
                // warning and the unknown-group name.
                val groupName = AppData.groupList?.find { it.groupId == item.targetId }

                if(groupName == null) {
                    holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).text = "编组已删除"
                    holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).setVisible(true)
                }else{
                    holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).setVisible(false)
                }

                holder.itemView.findViewById<ImageView>(R.id.left_iv).loadImage(
                    "https://assets.example/app/deviceGroup/icons/light.png"
                )
                holder.itemView.findViewById<TextView>(R.id.tv_name).text =
                    groupName?.groupName ?: "未知编组"
                // Entries are separated by "；", each as "title(...):value"
                holder.itemView.findViewById<TextView>(R.id.tv_function_name).text =
                    buildString {
                        (item.value ?: "").split("；").forEach { part ->
                            val (deviceTitle, featureInfo) = part.split(":").let {
                                it.firstOrNull().orEmpty() to it.getOrNull(1).orEmpty()
                            }
                            append(deviceTitle.substringBefore("("))
                            append("")
                            append(featureInfo)
                            append("；")
                        }
                    }.removeSuffix("；")
            }

            else -> {
                if (item.groupId.isNullOrEmpty()) {
                    onActionNameMissing(item, holder.adapterPosition)
                }
                // Takes the first device whose deviceId2 equals targetId or whose pointName equals
                // the action's pointName.
                val bean =
                    AppData.deviceList?.find { it.deviceId2 == item.targetId || it.pointName == item.pointName }

                if(bean == null) {
                    holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).text = "设备已移除"
                    holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).setVisible(true)
                }else{
                    holder.itemView.findViewById<RoundTextView>(R.id.tv_warn).setVisible(false)
                }


                // Without a matching device, the raw targetId is shown as the name.
                holder.itemView.findViewById<TextView>(R.id.tv_name).text =
                    bean?.displayName ?: item.targetId

                if (item.functionCode == "media_name") {
                    holder.itemView.findViewById<ImageView>(R.id.left_iv)
                        .setImageResource(R.drawable.ic_media)
                    // A paused media action gets the open icon and shows only the value. Any other
                    // state gets the music icon and "groupId value".
                    holder.itemView.findViewById<TextView>(R.id.tv_function_name)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            if (item.actionState == "pause") R.drawable.ic_open else R.drawable.ic_music,
                            0,
                            0,
                            0
                        )
                    if (item.actionState == "pause") {
                        holder.itemView.findViewById<TextView>(R.id.tv_function_name).text =
                            item.value ?: ""
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tv_function_name).text =
                            String.format(
                                "%s %s",
                                item.groupId ?: "",
                                item.value ?: ""
                            )
                    }


                } else if (item.functionCode == "user_tts") {
                    holder.itemView.findViewById<ImageView>(R.id.left_iv)
                        .setImageResource(R.drawable.ic_wesite)
                    holder.itemView.findViewById<TextView>(R.id.tv_function_name)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.ic_user_tts,
                            0,
                            0,
                            0
                        )
                    holder.itemView.findViewById<TextView>(R.id.tv_function_name).text =
                        String.format("%s %s", item.groupId ?: "", item.value ?: "")
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.left_iv)
                        .loadImage(bean?.imageUrl ?: R.drawable.ic_device_default)
                    // Clears any start drawable left on a recycled row by the media or TTS cases.
                    holder.itemView.findViewById<TextView>(R.id.tv_function_name)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            0,
                            0
                        )
                    // Unlike the media and TTS cases, groupId and value are joined with no space.
                    holder.itemView.findViewById<TextView>(R.id.tv_function_name).text =
                        String.format("%s%s", item.groupId ?: "", item.value ?: "")
                }
            }
        }
        // Set on every bind so the listener captures this row's current item.
        holder.itemView.findViewById<FrameLayout>(R.id.fl_delete).setOnClickListener {
            onDeleteAction(item)
        }

    }


    /**
     * Called from convert, so implementations run while a row is being bound.
     */
    abstract fun onActionNameMissing(action: BaseSceneBean.Action, position: Int)
    abstract fun onDeleteAction(action: BaseSceneBean.Action)


}
