/*
 * Shows DeviceFunctionBean entries as rows of one layout, copying each bean's title and value into
 * the matching text views, with no click handling bound.
 */
package com.garnerix.miya.adapter

import android.widget.TextView
import com.garnerix.miya.R
import com.garnerix.user.bean.DeviceFunctionBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DeviceFunctionAdapter :
    BaseQuickAdapter<DeviceFunctionBean, BaseViewHolder>(R.layout.item_device_function, null) {

    override fun convert(holder: BaseViewHolder, item: DeviceFunctionBean) {
        holder.run {
            itemView.findViewById<TextView>(R.id.tv_title).text = item.title
            itemView.findViewById<TextView>(R.id.tv_value).text = item.value
        }
    }
}
