/*
 * Lists group devices as rows with a toggleable check. Each row is a MultiItemView built in code,
 * and the selection flag lives on the SelectBean itself. A tap flips the flag and rebinds that one
 * row so the icon reflects it.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.garnerix.aylahome.R
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.GroupDeviceResourceMixedBean
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.widgets.component.item.MultiItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AddGroupDeviceAdapter : ComponentAdapter<SelectBean<*>>() {

    companion object {
        const val ITEM_VIEW_TYPE = 0
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        val itemView = MultiItemView(parent.context)
        itemView.hideLeftImage()
        itemView.setRightDrawable(ContextCompat.getDrawable(parent.context, R.drawable.selector_check))
        // Every row has a fixed height of 60dp and matches the parent's width.
        itemView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60.dpToPx())
        return itemView
    }

    override fun convert(holder: BaseViewHolder, item: SelectBean<*>) {
        val mItemView = holder.itemView as MultiItemView
        // Assumes every SelectBean in the list wraps a GroupDeviceResourceMixedBean. A null
        // roomName shows an empty line.
        mItemView.setTitle((item.data as GroupDeviceResourceMixedBean).name)
        mItemView.setContent((item.data as GroupDeviceResourceMixedBean).roomName ?: "")
        mItemView.rightImageView.isSelected = item.isSelected
        mItemView.rightImageView.setOnClickListener {
            // The flag is changed on the list's own item, so callers reading the data see the
            // current selection.
            item.isSelected = !item.isSelected
            notifyItemChanged(holder.adapterPosition)
        }
    }


}
