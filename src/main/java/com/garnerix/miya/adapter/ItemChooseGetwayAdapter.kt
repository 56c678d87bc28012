/*
 * Lists gateways given as string maps, showing the value under the deviceName key. A missing key
 * leaves the name text empty.
 */
package com.garnerix.miya.adapter

import android.widget.TextView
import com.garnerix.miya.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class ItemChooseGetwayAdapter : BaseQuickAdapter<Map<String,String>, BaseViewHolder>(R.layout.dapter_found_getway_list) {

    override fun convert(holder: BaseViewHolder, item: Map<String, String>) {
        holder.itemView.findViewById<TextView>(R.id.item_tv_name).text = item["deviceName"]
    }
}
