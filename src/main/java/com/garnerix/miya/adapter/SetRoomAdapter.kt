/*
 * Lists rooms with a selection mark and lets a click select one room at a time, or clear the
 * selected one.
 */
package com.garnerix.miya.adapter

import android.widget.ImageView
import android.widget.TextView
import com.garnerix.base.bean.SelectBean
import com.garnerix.miya.R
import com.garnerix.user.bean.RoomBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SetRoomAdapter : BaseQuickAdapter<SelectBean<RoomBean>, BaseViewHolder>(R.layout.item_select_room) {
    override fun convert(holder: BaseViewHolder, item: SelectBean<RoomBean>) {
        holder.itemView.findViewById<ImageView>(R.id.iv_select).isSelected = item.isSelected
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.data.roomName
        holder.itemView.setOnClickListener {
            // This is read before clearing because the clearing step may reset this same item. As
            // a result, clicking the selected room leaves no room selected.
            val currentSelectState = item.isSelected

            // single selection: clear the previously selected room before toggling this one
            data.find { it.isSelected }?.let {
                it.isSelected = false
            }
            item.isSelected = !currentSelectState
            // Redraws every row so the previously selected room's mark also updates.
            notifyDataSetChanged()
        }
    }
}
