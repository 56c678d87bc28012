/*
 * Lists IAbilityItem entries as SingleItemView rows with no left image, using the name as title
 * and the icon field as content text.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.IAbilityItem
import com.garnerix.base.widgets.component.item.SingleItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SceneDeviceStatusAdapter : ComponentAdapter<IAbilityItem>() {
    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        val itemView = SingleItemView(parent.context)
        itemView.setLeftImageVisible(false)
        return itemView
    }

    override fun convert(holder: BaseViewHolder, item: IAbilityItem) {
        val itemView = holder.itemView as SingleItemView
        itemView.setTitle(item.name)
        // A null icon is shown as empty content, so a recycled row does not keep the previous
        // item's text.
        itemView.setContent(item.icon ?: "")
    }
}
