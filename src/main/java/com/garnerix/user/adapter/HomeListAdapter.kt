/*
 * Shows each home as a SingleItemView created in code, with only its title set to the home name.
 * convert casts the item view directly, so rows must come from createItemView.
 */
package com.garnerix.user.adapter

import android.view.View
import android.view.ViewGroup
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.widgets.component.item.SingleItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeListAdapter : ComponentAdapter<HomeBean>() {

    override fun createItemView(
        parent: ViewGroup,
        viewType: Int
    ): View {
        return SingleItemView(parent.context)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: HomeBean
    ) {
        (holder.itemView as SingleItemView).title = item.homeName
    }

}
