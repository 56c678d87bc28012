/*
 * Lists rooms by name with a delete button, and leaves the delete action to subclasses. Setting
 * headerWithEmptyEnable makes BaseQuickAdapter keep the header visible together with the empty
 * view when there are no rooms.
 */
package com.garnerix.user.adapter

import android.widget.FrameLayout
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class RoomManageAdapter : BaseQuickAdapter<RoomBean, BaseViewHolder>(R.layout.item_room_manage) {

    init {
        headerWithEmptyEnable = true
    }

    override fun convert(
        holder: BaseViewHolder,
        item: RoomBean
    ) {
        (holder.itemView.findViewById<SingleItemView>(R.id.item_name)).apply {
            setLeftImageVisible(false)
            title = item.roomName
        }

        // Set again on every bind, so a recycled row reports its current room.
        holder.itemView.findViewById<FrameLayout>(R.id.fl_delete).setOnClickListener {
            onDeleteClick(item)
        }
    }

    abstract fun onDeleteClick(bean: RoomBean)

}
