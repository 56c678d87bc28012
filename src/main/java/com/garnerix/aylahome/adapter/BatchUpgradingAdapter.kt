/*
 * Binds rows of ongoing upgrade tasks, showing each BatchUpgradeInfo's icon, name and status text.
 * Status 2 is the only state that shows the retry button and enables the swipe layout that reveals
 * delete. On a full bind it also colors the status text with the theme color. A tap on delete goes
 * to onItemAction, and "upgradeStatus" payloads refresh only the status-dependent views.
 */
package com.garnerix.aylahome.adapter

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.garnerix.aylahome.R
import com.garnerix.base.bean.BatchUpgradeInfo
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.widgets.SwipeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 升级中的适配器
 */
abstract class BatchUpgradingAdapter :
    BaseQuickAdapter<BatchUpgradeInfo, BaseViewHolder>(R.layout.rv_item_ongoing_upgrade_task) {

    override fun convert(holder: BaseViewHolder, item: BatchUpgradeInfo) {

        holder.getView<ImageView>(R.id.iv_left).loadImageWithDefaults(iconUrl = item.iconUrl, defaultRes = 2131230919)
        holder.setText(R.id.tv_title, item.deviceName)
            .setText(R.id.tv_status, item.statusText)
            .setTextColor(
                R.id.tv_status, ContextCompat.getColor(
                    context, if (item.status == 2) R.color.theme_color else R.color.txt_black
                )
            )
            .setGone(R.id.btn_retry, item.status != 2)

        /*滑动功能开关*/
        (holder.itemView.findViewById(R.id.swipeLayout) as SwipeLayout).isEnabled = item.status == 2

        /*删除*/
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_delete).setOnClickListener {
            // layoutPosition is read at tap time, not captured at bind time, so it reflects any
            // moves since the row was bound.
            onItemAction(item, holder.layoutPosition)
        }
    }

    /**
     * Only "upgradeStatus" is handled. It refreshes the text, color, retry visibility and
     * swiping. Statuses 1 and 2 get black text here, unlike a
     * full bind.
     */
    override fun convert(holder: BaseViewHolder, item: BatchUpgradeInfo, payloads: List<Any>) {
        // An empty payload list means a full rebind through the two-argument convert.
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            payloads.forEach { payload ->
                if (payload == "upgradeStatus") {
                    /*状态*/
                    val colorId = if (item.status == 1 || item.status == 2) R.color.txt_black else 2131099987
                    holder.setText(R.id.tv_status, item.statusText)
                        .setTextColor(
                            R.id.tv_status, ContextCompat.getColor(
                                context, colorId
                            )
                        ).setGone(R.id.btn_retry, item.status != 2)
                    (holder.itemView.findViewById(R.id.swipeLayout) as SwipeLayout).isEnabled = item.status == 2
                }
            }
        }
    }

    /**
     * Receives the item whose delete was tapped and its current layout position. This adapter does
     * not remove the row itself.
     */
    abstract fun onItemAction(item: BatchUpgradeInfo, layoutPosition: Int)

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }
}
