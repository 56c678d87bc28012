/*
 * Binds each gateway row of a batch-upgrade selection list, with a nested list inside it for the
 * gateway's sub-devices, drawn by ChildAdapter. A full bind sets the icon, name, version text,
 * opacity and selection button from BatchUpgradeInfo. It then installs a new layout manager and
 * child adapter. Partial binds with the "selected" or "selectedAll" payload only refresh the
 * selection marks. Neither adapter writes isSelected. Child taps go out through
 * onSubDeviceSelectionChanged, and the subclass must update the data and notify with a payload
 * before any mark changes.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.BatchUpgradeInfo
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.component.item.MultiItemView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.shape.ShapeAppearanceModel

abstract class BatchUpgradeGatewayAdapter :
    BaseQuickAdapter<BatchUpgradeInfo, BaseViewHolder>(R.layout.rv_item_batch_upgrade) {
    override fun convert(holder: BaseViewHolder, item: BatchUpgradeInfo) {
        // Rows stay fully opaque when they are upgradable or are Zigbee sub-gateways. Any other
        // row is dimmed to half opacity on its icon, title, subtitle and button.
        val alpha = if (item.upgradable || item.isZigbeeSubGateway()) 1f else 0.5f

        /*网关图标-左*/
        holder.getView<ImageView>(R.id.iv_left).apply {
            loadImageWithDefaults(iconUrl = item.iconUrl, defaultRes = 2131230919)
            this.alpha = alpha
        }

        /*网关名称*/
        holder.getView<TextView>(R.id.tv_title).apply {
            this.alpha = alpha
            text = item.deviceName ?: item.deviceId
        }

        /*最新版本*/
        holder.getView<TextView>(R.id.tv_subtitle).apply {
            // When the gateway is upgradable, every leading 'V' is stripped and the format below
            // adds one back, so "V1.2.0" shows as "V1.2.0". Otherwise the text is split on spaces
            // and the fourth word is taken, or the fifth for a Zigbee sub-gateway. If that word is
            // missing, the last word is used. For example, "a b c 2.0" gives "2.0" either way: by
            // index for a plain gateway and as the last word for Zigbee.
            val latesVersion = if (item.upgradable) {
                item.latestVersion?.trimStart('V')
            } else {
                // 将字符串拆分成单词
                item.latestVersion?.split(" ")?.let { words ->
                    if (item.isZigbeeSubGateway()) {
                        words.getOrNull(4) // 获取第五个单词（可能不存在）
                    } else {
                        words.getOrNull(3) // 获取第四个单词（可能不存在）
                    }
                        ?: words.last() // 如果该单词不存在，获取最后一个单词
                }
            }
            // A null latestVersion, or an empty chosen word, shows the unknown-version text
            // instead of a bare "V".
            if (latesVersion.isNullOrEmpty()) {
                text = "最新版本：未知"
            } else {
                text = String.format("最新版本：V%s", latesVersion)
            }
            this@apply.alpha = alpha
        }

        /*添加到升级列表按钮-右*/
        holder.getView<ImageView>(R.id.iv_right).apply {
            // The mark follows item.isSelected, but the button accepts input only when the gateway
            // is upgradable. It is hidden for Zigbee sub-gateways.
            isSelected = item.isSelected
            isEnabled = item.upgradable
            this.alpha = alpha
            setVisible(!item.isZigbeeSubGateway())
        }

        /*Zigbee子设备*/
        holder.itemView.apply {
            isEnabled = !item.isZigbeeSubGateway()
        }

        /*Zigbee子设备*/
        holder.getView<RecyclerView>(R.id.rv_sub_list).apply {
            // Vertical scrolling is switched off so the nested list does not scroll inside the
            // outer one. Every full bind replaces whatever manager and adapter a recycled holder
            // carried.
            layoutManager = object : LinearLayoutManager(this@BatchUpgradeGatewayAdapter.context) {
                override fun canScrollVertically() = false
            }

            // The child list is marked disabled when the gateway is not upgradable. Each child tap
            // is forwarded with this outer adapter so the subclass can change data and refresh
            // rows.
            val childAdapter = object : ChildAdapter(!item.upgradable, item) {
                override fun onChildSelectionChanged(selected: Boolean) {
                    this@BatchUpgradeGatewayAdapter.onSubDeviceSelectionChanged(selected, this@BatchUpgradeGatewayAdapter)
                }
            }
            adapter = childAdapter
            childAdapter.setList(item.subDevices)
        }
    }

    /**
     * An empty payload list falls back to a full bind. "selected" refreshes only the right button.
     * "selectedAll" also sends "selected" to every child row, and any other payload is ignored.
     */
    override fun convert(holder: BaseViewHolder, item: BatchUpgradeInfo, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            payloads.forEach { payload ->
                if (payload == "selected") {
                    holder.getView<ImageView>(R.id.iv_right).isSelected = item.isSelected
                } else if (payload == "selectedAll") {
                    holder.getView<ImageView>(R.id.iv_right).isSelected = item.isSelected
                    /*同步刷新子设备的选中状态*/
                    val childAdapter =
                        holder.itemView.findViewById<RecyclerView>(R.id.rv_sub_list).adapter as ChildAdapter
                    childAdapter.notifyItemRangeChanged(0, childAdapter.itemCount, "selected")
                }
            }
        }
    }

    abstract fun onSubDeviceSelectionChanged(
        selected: Boolean,
        batchUpgradeGatewayAdapter: BatchUpgradeGatewayAdapter
    )

    /**
     * Adapter for one gateway's sub-devices. disabled is true when the gateway is not upgradable,
     * and it controls both child opacity and whether "selected" payloads are applied.
     */
    abstract class ChildAdapter(
        val disabled: Boolean,
        val gateway: BatchUpgradeInfo
    ) : ComponentAdapter<BatchUpgradeInfo>() {
        // Each child row is a MultiItemView 70dp high that fills the parent's width, with a white
        // background and a 10dp left margin on its image.
        override fun createItemView(parent: ViewGroup, type: Int): View {
            return MultiItemView(parent.context).apply {
                setBackgroundColor(resources.getColor(R.color.bg_white, null))
                leftShapeAppearanceModel = ShapeAppearanceModel()
                (leftImageView.layoutParams as LinearLayout.LayoutParams).setMargins(10.dpToPx(), 0, 0, 0)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    70.dpToPx(),
                )
            }
        }

        override fun convert(holder: BaseViewHolder, item: BatchUpgradeInfo) {
            (holder.itemView as? MultiItemView)?.apply {
                /*网关图标-左*/
                leftImageView.loadImageWithDefaults(iconUrl = item.iconUrl, defaultRes = 2131230919)
                /*网关名称*/
                setTitle(item.deviceName ?: item.deviceId)
                /*最新版本*/
                setContent(item.latestVersion?.trimStart('V').let { if (it.isNullOrEmpty()) "最新版本：未知" else "最新版本：V$it" })
                leftImageView.setVisible(true)
                /*添加到升级列表按钮-右*/
                rightImageView.setImageResource(R.mipmap.selecter_circle)
                rightImageView.isSelected = item.isSelected
                // Opacity is full only when the gateway is disabled and this child is upgradable.
                // An upgradable child under an upgradable gateway, for example, is dimmed to half.
                val alpha = if (disabled && item.upgradable) 1f else 0.5f
                leftImageView.alpha = alpha
                titleTextView.alpha = alpha
                contentTextView.alpha = alpha
                rightImageView.alpha = alpha

                // A tap reports the opposite of the mark now shown and changes neither the view
                // nor item.isSelected. The mark only changes on a later rebind.
                setOnClickListener {
                    onChildSelectionChanged(!rightImageView.isSelected)
                }
            }
        }

        // Only a "selected" payload under a disabled gateway has an effect. Any other non-empty
        // payload list leaves the row unchanged.
        override fun convert(holder: BaseViewHolder, item: BatchUpgradeInfo, payloads: List<Any>) {
            if (payloads.isEmpty()) {
                convert(holder, item)
            } else {
                payloads.forEach { payload ->
                    if (payload == "selected" && disabled) {
                        (holder.itemView as? MultiItemView)?.apply {
                            // Non-upgradable children always show unselected here, even when
                            // item.isSelected is true.
                            rightImageView.isSelected = if (item.upgradable) item.isSelected else false
                            val alpha = if (disabled && item.upgradable) 1f else 0.5f
                            leftImageView.alpha = alpha
                            titleTextView.alpha = alpha
                            contentTextView.alpha = alpha
                            rightImageView.alpha = alpha
                        }
                    }

                }
            }
        }

        abstract fun onChildSelectionChanged(selected: Boolean)

        companion object {
            const val DEFAULT_VIEW_TYPE = 0
        }
    }
}
