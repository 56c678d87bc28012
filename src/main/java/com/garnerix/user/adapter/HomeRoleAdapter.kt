/*
 * Lists roles for single selection. Each row shows the role name and description, and marks the
 * chosen role through the right image's selected state. The click listener is reattached on every
 * bind, so it always refers to the row's current item.
 */
package com.garnerix.user.adapter

import com.garnerix.base.bean.HomeRoleBean
import com.garnerix.base.widgets.component.item.MultiItemView
import com.garnerix.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeRoleAdapter : BaseQuickAdapter<HomeRoleBean, BaseViewHolder>(R.layout.item_home_role) {

    /**
     * Read when the tap happens, so changing it takes effect without rebinding rows.
     */
    var clickable = true

    override fun convert(
        holder: BaseViewHolder,
        item: HomeRoleBean
    ) {
        (holder.itemView.findViewById<MultiItemView>(R.id.item_role)).apply {
            hideLeftImage()
            title = item.roleName
            content = item.description
            rightImageView.isSelected = item.isSelected
        }
        holder.itemView.setOnClickListener {
            if (clickable) {
                // Single selection: the tapped item is set and the others cleared.
                // clickable = false makes taps do nothing.
                data.forEach { it.isSelected = it === item }
                // A full refresh is used because the previously selected row's position is not
                // tracked, so every row's right image must be rebound.
                notifyDataSetChanged()
            }
        }
    }
}
