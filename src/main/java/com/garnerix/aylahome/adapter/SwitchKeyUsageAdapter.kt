/*
 * Lists usage choices for a switch key with a single selection held in each DeviceUseBean's
 * isSelected flag. Binding mirrors the flag into the background's selected state and the check
 * mark, and shows the usage icon and name. A click moves the flag to the tapped item and redraws
 * all rows.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.base.bean.DeviceUseBean
import com.garnerix.base.ext.loadImage
import com.garnerix.base.ext.setVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SwitchKeyUsageAdapter : BaseQuickAdapter<DeviceUseBean, BaseViewHolder>(R.layout.item_switch_key_usage) {

    companion object {
        @JvmField
        val NONE = 0
    }

    override fun convert(holder: BaseViewHolder, item: DeviceUseBean) {
        // The selected state lets the background view change its look for the chosen row.
        holder.itemView.findViewById<View>(R.id.view_usage_background).isSelected = item.isSelected
        holder.itemView.findViewById<ImageView>(R.id.iv_select)
            .setVisible(item.isSelected)
        holder.itemView.findViewById<ImageView>(R.id.iv_usage_icon).loadImage(item.iconUrl)
        holder.itemView.findViewById<TextView>(R.id.tv_usage_name).text = item.purposeName

        holder.itemView.setOnClickListener {
            // Clearing all flags first leaves exactly one usage selected after a click.
            data.forEach {
                it.isSelected = false
            }
            item.isSelected = true
            notifyDataSetChanged()
        }
    }
}
