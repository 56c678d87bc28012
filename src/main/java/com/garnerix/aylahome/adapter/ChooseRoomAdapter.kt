/*
 * Lists rooms for choosing one, as SingleItemView rows titled with each RoomBean's roomName.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.widgets.component.item.SingleItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 房间列表
 */
class ChooseRoomAdapter : ComponentAdapter<RoomBean>() {
    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        return SingleItemView(parent.context).apply {
            // The left image is hidden once, when the row is created, because these rows carry
            // only a title.
            setLeftImageVisible(false)
        }
    }

    override fun convert(holder: BaseViewHolder, item: RoomBean) {
        (holder.itemView as SingleItemView).apply {
            val name = item.roomName
            setTitle(name)
        }
    }
}
