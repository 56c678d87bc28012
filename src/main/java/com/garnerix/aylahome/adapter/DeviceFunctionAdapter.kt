/*
 * Renders device function rows as SingleItemView widgets built in code, each showing a title and a
 * value. The right arrow is hidden for rows whose extra holds disable as true.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.bean.DeviceFunctionBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DeviceFunctionAdapter : ComponentAdapter<DeviceFunctionBean>() {

    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        return SingleItemView(parent.context)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceFunctionBean) {
        val disable = item.extra.getBoolean("disable")
        // The safe cast leaves the row untouched if the view is not a SingleItemView.
        val view = holder.itemView as? SingleItemView
        view?.run {
            setLeftImageVisible(false)
            setTitle(item.title)
            setContent(item.value)
            rightImageView.setVisible(!disable)
        }
    }

    override fun convert(
        holder: BaseViewHolder, item: DeviceFunctionBean, payloads: List<Any>
    ) {
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            // Only a "wifi" payload has an effect, rewriting the content text from item.value;
            // other payloads leave the row as it was.
            payloads.forEach { payload ->
                if (payload == "wifi") {
                    val view = holder.itemView as? SingleItemView
                    view?.setContent(item.value)
                }
            }
        }
    }
}
