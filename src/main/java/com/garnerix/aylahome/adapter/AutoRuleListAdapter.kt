/*
 * Binds each scene rule to a list row: it sets the name, builds a strip of icons and then tints
 * and toggles the row from the rule's status and enable flag. The icon strip is built in order: up
 * to three condition icons, an overflow marker if there are more, a link separator, up to three
 * action icons, and another overflow marker. Device icons are found by searching the shared
 * AppData.deviceList. The payload overload handles "scene_status" by refreshing only the alpha and
 * the switch; any other payload falls back to the full bind.
 */
package com.garnerix.aylahome.adapter

import android.graphics.Color
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.garnerix.aylahome.R
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.bean.SceneIcon
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.RoundTextView
import com.garnerix.base.widgets.component.button.SwitchButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView

class AutoRuleListAdapter : BaseQuickAdapter<BaseSceneBean, BaseViewHolder>(R.layout.app_list_item_scene) {

    override fun convert(holder: BaseViewHolder, item: BaseSceneBean) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_name).text = item.ruleName

        // The second SceneIcon argument is true only for String sources, and only those icons get
        // content padding later. For example, 5 conditions and 2 actions give 3 + 1 marker + 1
        // link + 2 = 7 icons.
        val icons: List<SceneIcon?> = buildList {
            // 左侧图标
            addAll(item.conditions.take(3).map { condition ->
                val imageIcon = AppData.deviceList
                    ?.firstOrNull { it.deviceId2 == condition.deviceId || it.pointName == condition.pointName }?.imageUrl
                    ?: R.drawable.app_ic_default
                // The first device whose deviceId2 or pointName matches is used. A null list or no
                // match falls back to the default drawable, which is an Int, so it gets no
                // padding.
                SceneIcon(imageIcon, imageIcon is String)
            })
            if (item.conditions.size > 3) {
                add(SceneIcon(R.drawable.app_ic_route, false))
            }

            // 右侧图标
            add(SceneIcon(R.drawable.app_ic_link, false))
            addAll(item.actions.take(3).map { action ->
                val device = AppData.deviceList
                    ?.firstOrNull { action.deviceId == it.deviceId2 || action.pointName == it.pointName }

                // Delay, one-key and group actions always use fixed icons. For any other code, a
                // media or TTS key is checked before the matched device's image.
                val imageIcon = when (LinkDeviceEnum.fromCode(action.code)) {
                    LinkDeviceEnum.DELAY -> R.drawable.app_ic_device_delay
                    LinkDeviceEnum.ONE_KEY -> R.drawable.app_scene_one_key
                    LinkDeviceEnum.GROUP -> "https://cdn.example/app/deviceGroup/icons/light.png"
                    else -> {
                        when {
                            action.key == "media_name" -> R.drawable.app_ic_media
                            action.key == "user_tts" -> R.drawable.app_ic_tts
                            else -> device?.imageUrl ?: R.drawable.app_ic_default
                        }
                    }
                }

                SceneIcon(imageIcon, imageIcon is String)
            })
            if (item.actions.size > 3) {
                add(SceneIcon(R.drawable.app_ic_route, false))
            }

        }

        // 动态添加图标
        val iconContainer: LinearLayout = holder.itemView.findViewById(R.id.ll_icon_container)
        // Holders are recycled, so the old icons must be cleared first or they pile up on each
        // bind.
        iconContainer.removeAllViews()
        // Each card takes the current index as translationZ, and the index rises by 0.2 only after
        // a String-source card. So the first remote icon gets 2, the next gets 2.2, and later
        // remote cards draw above the earlier cards they overlap.
        var index = 2f
        icons.forEach { icon ->
            // 创建 CardView
            val cardView = CardView(context).apply {
                setCardBackgroundColor(Color.WHITE)  // 设置背景颜色
                cardElevation = 0.2f  // 设置阴影
                radius = 8.dpToPx().toFloat()  // 设置圆角
                translationZ = index
                if (icon?.source is String) {
                    index += 0.2f
                }
            }

            // 创建 ShapeableImageView
            val imageView = ShapeableImageView(context).apply {
                if (icon?.isNeedContentPadding == true) {
                    setContentPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                } else {
                    setContentPadding(0, 0, 0, 0)
                }
                // 加载图标
                loadImageWithDefaults(icon?.source)
            }
            val imgSize = 24.dpToPx()
            val layoutParams = LinearLayout.LayoutParams(imgSize, imgSize).apply {
            }
            // The link separator is added bare, without a card. Its 10dp start and 5dp end margins
            // split the condition group from the action group.
            if (icon?.source == R.drawable.app_ic_link) {
                layoutParams.marginEnd = 5.dpToPx()
                layoutParams.marginStart = 10.dpToPx()
                iconContainer.addView(imageView, layoutParams)
            } else {
                cardView.addView(imageView, layoutParams)
                val cardViewLayoutParams = LinearLayout.LayoutParams(imgSize, imgSize).apply {
                    // A negative end margin makes each card overlap the next by 5dp.
                    marginEnd = (-5).dpToPx()
                }
                iconContainer.addView(cardView, cardViewLayoutParams)
            }
        }

        // 设置透明度和状态
        if (item.status != 2 && item.enable) {
            iconContainer.alpha = 1f
        } else {
            iconContainer.alpha = 0.5f
        }

        val errorText: RoundTextView = holder.itemView.findViewById(R.id.tv_error)
        // Status 2 shows the error label. The same value drives the switch below: unchecked and
        // disabled.
        errorText.setVisible(item.status == 2)

        val switchComp: SwitchButton = holder.itemView.findViewById(R.id.switch_open)
        switchComp.setCheckedImmediatelyNoEvent(item.status != 2 && item.enable)
        switchComp.isEnabled = item.status != 2
    }

    override fun convert(holder: BaseViewHolder, item: BaseSceneBean, payloads: List<Any>) {
        // Only this payload takes the light path; the icon strip is left as it is.
        if (payloads.contains("scene_status")) {
            if (item.status != 2 && item.enable) {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_icon_container).alpha = 1f
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_icon_container).alpha = 0.5f
            }
            holder.itemView.findViewById<SwitchButton>(R.id.switch_open).setCheckedNoEvent(item.status != 2 && item.enable)
            holder.itemView.findViewById<SwitchButton>(R.id.switch_open).isEnabled = item.status != 2
        } else {
            convert(holder, item)
        }
    }

    /**
     * Passed as raw pixels, unconverted, to every side of icons flagged for padding.
     */
    private val iconPadding = 5
}
