/*
 * Shows group or device resources as a single-choice list with a check icon on the chosen row.
 * selectItem records the chosen data position and sends "selected" and "unSelected" payloads. The
 * payload convert applies these by toggling only the icon's visibility, and a full bind derives it
 * from the stored position.
 */
package com.garnerix.aylahome.adapter

import com.garnerix.aylahome.R
import com.garnerix.base.bean.GroupDeviceResourceMixedBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AddGroupAdapter :
    BaseQuickAdapter<GroupDeviceResourceMixedBean, BaseViewHolder>(R.layout.item_add_group) {

    /**
     * Data position, excluding header rows, of the chosen row. -1 means none is chosen.
     */
    private var selectedPosition = -1

    /**
     * Single choice: shows the check on the row at [position] and hides it on the row chosen
     * before.
     */
    fun selectItem(position: Int) {
        // Example: with one header, a previous choice of 2 and a new choice of 4, adapter
        // positions 3 and 5 are notified. Choosing the same row again sends only "selected".
        if (selectedPosition != -1 && selectedPosition != position) {
            notifyItemChanged(selectedPosition + headerLayoutCount, "unSelected")
        }
        selectedPosition = position
        notifyItemChanged(position + headerLayoutCount, "selected")
    }

    /**
     * A full bind shows the check icon only on the selected row.
     */
    override fun convert(holder: BaseViewHolder, item: GroupDeviceResourceMixedBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_group, item.roomName)
        // Compares the data position, so header rows don't shift which row shows the check.
        holder.setGone(R.id.iv_check, holder.layoutPosition - headerLayoutCount != selectedPosition)
        holder.setImageResource(R.id.iv_check, R.drawable.ic_uncheck)

    }


    override fun convert(
        holder: BaseViewHolder,
        item: GroupDeviceResourceMixedBean,
        payloads: List<Any>
    ) {
        // An empty list means a normal rebind, such as a newly visible row, so all fields are set.
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            val payloadList = payloads as List<String>
            payloadList.forEach { payload ->
                if (payload == "selected") {
                    holder.setGone(R.id.iv_check, false)
                } else if (payload == "unSelected") {
                    holder.setGone(R.id.iv_check, true)
                }
            }
        }
    }

}
