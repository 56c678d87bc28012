/*
 * Shows RoomBean rows as SingleItemView entries whose right image is an arrow or a checkbox,
 * depending on the mode. Tapping a row flips that room's selected flag in place and rebinds only
 * that row.
 */
package com.garnerix.base.common

import android.view.View
import android.view.ViewGroup
import com.garnerix.base.R
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.widgets.component.item.SingleItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The mode is fixed at construction; any value other than MODE_ARROW gets the checkbox image.
 */
class SelectRoomAdapter constructor(val mode: Int = MODE_ARROW) : ComponentAdapter<Any>() {

    companion object {
        //显示右箭头模式
        const val MODE_ARROW = 0
    }

    /**
     * Holds the last tapped adapter position; it is -1 until the first tap and is not reset when a
     * row is deselected.
     */
    var selectedPosition = -1

    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        val itemView = SingleItemView(parent.context)
        itemView.setLeftImageVisible(false)
        if (mode == MODE_ARROW) {
            itemView.setRightImageResId(R.drawable.component_ic_arrow)
        } else {
            itemView.setRightImageResId(R.drawable.selector_checkbox)
        }
        return itemView
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items are typed Any, but anything that is not a RoomBean throws here.
        val bean = item as RoomBean
        val itemView = holder.itemView as SingleItemView
        itemView.title = bean.roomName
        itemView.rightImageView.setSelected(bean.selected)
        // Other rows are left untouched, so several rooms can be selected at once.
        holder.itemView.setOnClickListener {
            selectedPosition = holder.adapterPosition
            bean.selected = !bean.selected
            notifyItemChanged(holder.adapterPosition)
        }
    }

}
