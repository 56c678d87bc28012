/*
 * Lists DeviceBean items as SingleItemView rows titled by nickname, falling back to deviceName
 * when the nickname is null or empty. The class is open.
 */
package com.garnerix.aylahome.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.widgets.component.item.SingleItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class ItemBindGetwayAdapter : ComponentAdapter<DeviceBean>() {
    override fun createItemView(parent: ViewGroup, viewType: Int): View {

        return SingleItemView(parent.context)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceBean) {
        with(holder.itemView as SingleItemView) {
            // TextUtils.isEmpty treats null and empty alike, giving the same fallback rule as
            // GatewaySelectAdapter.
            title = (if (TextUtils.isEmpty(item.nickname)) item.deviceName else item.nickname).toString()
        }
    }
}
