/*
 * Binds the name and value rows of a device detail list. Each row has a dot driven by showPoint,
 * and the version row can also show a more arrow.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.base.ext.setVisible
import com.garnerix.user.bean.DeviceDetailItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DeviceDetailAdapter : BaseQuickAdapter<DeviceDetailItemBean, BaseViewHolder>(
    R.layout.recycle_item_linear
) {

    /**
     * Shows iv_more only on the row whose name is 设备版本 (device version). Rows must be rebound
     * after this flag changes.
     */
    var showMoreIcon = false

    override fun convert(holder: BaseViewHolder, item: DeviceDetailItemBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.value
        holder.itemView.findViewById<View>(R.id.view_point).setVisible(item.showPoint)
        if (item.name == "设备版本" && showMoreIcon) {
            holder.itemView.findViewById<ImageView>(R.id.iv_more).setVisible(true)
        } else {
            // Hidden explicitly so that a recycled view which showed the arrow does not carry it
            // onto another row.
            holder.itemView.findViewById<ImageView>(R.id.iv_more).setVisible(false)
        }
    }

    override fun convert(
        holder: BaseViewHolder, item: DeviceDetailItemBean, payloads: List<Any>
    ) {
        // Any non-empty payload refreshes only the dot.
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            holder.itemView.findViewById<View>(R.id.view_point).setVisible(item.showPoint)
        }
    }
}
