/*
 * Offers background images to choose from. The selectedBackground string is the only record of the
 * choice; each bind sets an item's isSelected by comparing that string with the item's data. A
 * selected image gets a 2dp green stroke and a visible check icon, and the others get a zero-width
 * stroke. A tap clears the old row, stores the new string and refreshes just the two affected
 * rows.
 */
package com.garnerix.user.adapter

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.view.setPadding
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.dpToPxFloat
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.ext.setVisible
import com.garnerix.user.R
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel

class SelectRoomBackgroundAdapter(internal var selectedBackground: String?) :
    BaseQuickAdapter<SelectBean<String>, BaseViewHolder>(R.layout.item_select_room_background) {

    /**
     * Resolved lazily, on the first bind.
     */
    private val greenColor by lazy { ColorUtils.getColor(com.garnerix.base.R.color.common_theme_green) }

    override fun convert(
        holder: BaseViewHolder,
        item: SelectBean<String>
    ) {
        // Recomputing the flag on each bind keeps it in step with selectedBackground, even for
        // items whose flag was set directly.
        item.isSelected = selectedBackground == item.data
        holder.itemView.findViewById<ShapeableImageView>(R.id.iv_background)
            .apply {
                strokeColor = ColorStateList.valueOf(greenColor)
                strokeWidth = if (item.isSelected) 2.dpToPxFloat() else 0f
                shapeAppearanceModel =
                    ShapeAppearanceModel.builder().setAllCornerSizes(5.dpToPxFloat()).build()
                setPadding(1.dpToPx())
                loadImageWithDefaults(item.data, R.drawable.ic_loadmore)
            }


        holder.itemView.findViewById<ImageView>(R.id.iv_check_status)
            .apply {
                setVisible(item.isSelected)
            }

        // Example: "b" is selected at index 1 and the user taps "c" at index 3. Index 1 is cleared
        // and refreshed, selectedBackground becomes "c", and index 3 is refreshed and binds as
        // selected. When no item matches the old value, takeIf yields null and nothing is cleared.
        holder.itemView.setOnClickListener {
            item.isSelected = true
            if (!selectedBackground.isNullOrEmpty()) {
                val oldIndex = data.indexOfFirst { it.data == selectedBackground }.takeIf { it != -1 }
                if (oldIndex != null) {
                    data[oldIndex].isSelected = false
                    notifyItemChanged(oldIndex)
                }
            }
            selectedBackground = item.data
            notifyItemChanged(data.indexOf(item))
        }

    }


}
