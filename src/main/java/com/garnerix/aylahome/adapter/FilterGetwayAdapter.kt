/*
 * Lists DeviceBean items as SingleItemView rows titled by each device's display name, with the
 * left image hidden. The class is open.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.widgets.component.item.SingleItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class FilterGetwayAdapter : ComponentAdapter<DeviceBean>() {

    override fun createItemView(parent: ViewGroup, viewType: Int): View {

        // Rows are built in code, and the left image is hidden once when the view is created, so
        // convert only sets the title.
        return SingleItemView(parent.context)
            .apply {
                setLeftImageVisible(false)
            }
    }

    override fun convert(holder: BaseViewHolder, item: DeviceBean) {
        with(holder.itemView as SingleItemView) {
            title = item.displayName
        }
    }
}
