/*
 * Lists DeviceBean items as MultiItemView rows built in code. Each row shows the device image,
 * display name, subtitle, deviceId and an online state.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.garnerix.aylahome.R
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.widgets.component.item.MultiItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GroupSubDeviceAdapter : ComponentAdapter<DeviceBean>() {

    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        val itemView = MultiItemView(parent.context)
        // Image padding, the connected drawable on the right, and the full-width 60dp height are
        // set once per created view, so convert only updates per-item content.
        itemView.leftImageView.setContentPadding(2.dpToPx(), 2.dpToPx(), 2.dpToPx(), 2.dpToPx())
        itemView.setRightDrawable(ContextCompat.getDrawable(parent.context, R.drawable.connected))
        itemView.layoutParams=ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60.dpToPx())
        return itemView
    }

    override fun convert(holder: BaseViewHolder, item: DeviceBean) {
        with(holder.itemView as MultiItemView) {
            loadLeftImage(item.imageUrl)
            title = item.displayName
            content = item.subtitle ?: ""
            desc = item.deviceId
            // The right image's selected state tracks isOnline. Any visual difference comes from
            // how the connected drawable responds to that state.
            rightImageView.isSelected = item.isOnline
        }
    }
}
