/*
 * Shows background image choices with a single selection that lives in selectedValue, not in the
 * items. Each bind compares the item's data with selectedValue to set the item's flag, a green
 * stroke and a check mark. A click stores the item's data as the new value and redraws every row,
 * so the old choice loses its highlight.
 */
package com.garnerix.aylahome.adapter

import android.content.res.ColorStateList
import android.widget.ImageView
import com.garnerix.aylahome.R
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.loadImage
import com.garnerix.base.ext.setVisible
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel

class SelectBackgroundAdapter(internal var selectedValue: String?) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_select_background) {

    companion object {
        @JvmField
        val NONE = 0
    }

    /**
     * Resolved on first bind, so the color lookup runs once per adapter.
     */
    private val green = lazy { ColorUtils.getColor(R.color.common_theme_2) }

    override fun convert(holder: BaseViewHolder, item: Any) {
        item as SelectBean<*>

        item.isSelected = selectedValue == item.data

        holder.itemView.findViewById<ShapeableImageView>(R.id.iv_background).apply {
            strokeColor = ColorStateList.valueOf(green.value)
            // Only the selected item gets a 2 dp stroke; the others keep the color at zero width,
            // so no stroke is drawn.
            strokeWidth = if (item.isSelected) 2.dpToPx().toFloat() else 0f
            shapeAppearanceModel =
                ShapeAppearanceModel.builder().setAllCornerSizes(5.dpToPx().toFloat()).build()
            val padding = 1.dpToPx()
            setPadding(padding, padding, padding, padding)
        }.loadImage(item.data, R.mipmap.default_scene_background)

        holder.itemView.findViewById<ImageView>(R.id.iv_check_status).setVisible(item.isSelected)

        holder.itemView.setOnClickListener {
            selectedValue = item.data as String?
            notifyDataSetChanged()
        }
    }
}
