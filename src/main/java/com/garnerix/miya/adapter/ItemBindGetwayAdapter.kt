/*
 * Shows each bound device in the gateway list by its nickname, falling back to deviceName when no
 * nickname is set.
 */
package com.garnerix.miya.adapter

import android.text.TextUtils
import android.widget.TextView
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.miya.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class ItemBindGetwayAdapter : BaseQuickAdapter<DeviceListBean.DevicesBean,BaseViewHolder>(R.layout.dapter_found_getway_list) {

    override fun convert(holder: BaseViewHolder, items: DeviceListBean.DevicesBean) {
        // TextUtils.isEmpty treats null and the empty string alike, so either one falls back to
        // deviceName.
        if(!TextUtils.isEmpty(items.nickname)){
            holder.itemView.findViewById<TextView>(R.id.item_tv_name).text = items.nickname
        }else{
            holder.itemView.findViewById<TextView>(R.id.item_tv_name).text = items.deviceName
        }
    }
}
