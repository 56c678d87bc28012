/*
 * Lists plain maps as SingleItemView rows, each titled by its map's deviceName entry.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.widgets.component.item.SingleItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class ItemChooseGetwayAdapter : ComponentAdapter<Map<String, Any?>>() {
    override fun createItemView(parent: ViewGroup, viewType: Int): View {

        return SingleItemView(parent.context)
    }

    override fun convert(holder: BaseViewHolder, item: Map<String, Any?>) {
        with(holder.itemView as SingleItemView) {
            // A missing or null deviceName entry is templated as the text null, and non-string
            // values use their toString.
            title = "${item["deviceName"]}"
        }
    }
}
