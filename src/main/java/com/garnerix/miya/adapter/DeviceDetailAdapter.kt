/*
 * Shows a list of title/value string pairs in a single row layout, putting each pair's first
 * element in the title view and its second in the value view.
 */
package com.garnerix.miya.adapter

import android.widget.TextView
import com.garnerix.base.widgets.MediumTextView
import com.garnerix.miya.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DeviceDetailAdapter :
    BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_device_detail, null) {

    override fun convert(holder: BaseViewHolder, item: Pair<String, String>) {
        holder.run {
            itemView.findViewById<MediumTextView>(R.id.tv_title).text = item.first
            itemView.findViewById<TextView>(R.id.tv_value).text = item.second
        }
    }
}
