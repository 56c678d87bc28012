/*
 * Shows devices as MultiItemView rows built in code instead of inflated from a layout. Each row is
 * 60dp tall, has no right image and has a status dot. convert fills the image, the online state,
 * the name, the subtitle and the device id.
 */
package com.garnerix.user.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.garnerix.base.R
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.component.item.MultiItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.shape.ShapeAppearanceModel

class DeviceListAdapter(roomId: Long) : ComponentAdapter<DeviceBean>() {


    /**
     * A default ShapeAppearanceModel has no corner rounding, so the left image keeps square
     * corners. The status drawable is a selector, so its look follows the status view's selected
     * state.
     */
    override fun createItemView(
        parent: ViewGroup,
        viewType: Int
    ): View {
        val itemView = MultiItemView(parent.context).apply {
            leftShapeAppearanceModel = ShapeAppearanceModel()
            rightImageView.setVisible(false)
            statusDrawable =
                ContextCompat.getDrawable(
                    parent.context,
                    R.drawable.selector_component_status_point
                )
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 60.dpToPx()
            )
        }

        return itemView
    }

    override fun convert(
        holder: BaseViewHolder,
        item: DeviceBean
    ) {
        (holder.itemView as? MultiItemView)?.apply {
            // The cast is safe, so a row whose view is not a MultiItemView is left unbound.
            loadLeftImage(item.imageUrl)
            // Online devices put the status dot's selector into its selected state.
            statusImageView.isSelected = item.isOnline
            title = item.displayName
            // A null subtitle shows as empty text instead of keeping text from a recycled row.
            content = item.subtitle.orEmpty()
            desc = item.deviceId
        }
    }


}
