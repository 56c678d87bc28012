/*
 * Shows one device per row in a batch firmware upgrade list. Rows are MultiItemView instances
 * built in code at 70dp height with the right image visible. Binding fills the icon, device name,
 * latest version and selection state. A "selected" payload refreshes only the check state, so
 * toggling selection does not reload the icon.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import com.garnerix.aylahome.R
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.BatchUpgradeInfo
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.component.item.MultiItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.shape.ShapeAppearanceModel

class BatchUpgradeAdapter : ComponentAdapter<BatchUpgradeInfo>() {

    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        return MultiItemView(parent.context).apply {
            setBackgroundColor(resources.getColor(android.R.color.white, null))
            leftShapeAppearanceModel = ShapeAppearanceModel()
            rightImageView.setVisible(true)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(70)
            )
        }
    }

    override fun convert(holder: BaseViewHolder, item: BatchUpgradeInfo) {
        (holder.itemView as? MultiItemView)?.apply {
            // A fallback upgrade drawable is supplied for a missing icon URL.
            leftImageView.loadImageWithDefaults(item.iconUrl, R.drawable.app_ic_upgrade_default)
            title = "设备名称:${item.deviceName}"
            // 去掉版本号前面的 V
            content = "最新版本：${item.latestVersion?.let { v -> "V" + v.trimStart { it == 'V' } }.orEmpty()}"
            leftImageView.setVisible(true)
            rightImageView.setImageResource(R.drawable.app_nav_ic_check)
            // The check image's selected state mirrors item.isSelected.
            rightImageView.isSelected = item.isSelected
        }
    }

    override fun convert(holder: BaseViewHolder, item: BatchUpgradeInfo, payloads: List<Any>) {
        // An empty payload list means a full rebind. A non-empty list without "selected" changes
        // nothing.
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            payloads.forEach {
                if (it == "selected") {
                    (holder.itemView as? MultiItemView)?.apply {
                        rightImageView.isSelected = item.isSelected
                    }
                }
            }

        }


    }

}
