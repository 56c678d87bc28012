/*
 * Lists icon choices with a single selection held in each SelectBean's isSelected flag. Binding
 * loads the icon, applies the shared 16 dp rounded shape and the theme stroke color, and mirrors
 * the flag into the icon's selected state and the check mark. A click clears the flag on every
 * item, sets it on the clicked one and redraws all rows.
 */
package com.garnerix.aylahome.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.garnerix.aylahome.R
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.loadImage
import com.garnerix.base.ext.setVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel

class SelectIconAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_select_icon) {

    companion object {
        @JvmField
        val NONE = 0
    }

    /**
     * Built once when the adapter is constructed and reused for every row's icon.
     */
    private val shapeModel =
        ShapeAppearanceModel.builder().setAllCornerSizes(16.dpToPx().toFloat()).build()
    /**
     * Resolved on first bind, the first time the adapter's context is read here.
     */
    private val strokeColor =
        lazy { ContextCompat.getColorStateList(context, R.color.common_theme_1) }

    override fun convert(holder: BaseViewHolder, item: Any) {
        item as SelectBean<*>
        holder.itemView.findViewById<ShapeableImageView>(R.id.iv_icon)
            .loadImage(item.data)
        holder.itemView.findViewById<ImageView>(R.id.iv_select)
            .setVisible(item.isSelected)
        holder.itemView.findViewById<ShapeableImageView>(R.id.iv_icon)
            .shapeAppearanceModel = shapeModel
        holder.itemView.findViewById<ShapeableImageView>(R.id.iv_icon)
            .strokeColor = strokeColor.value
        // The view's selected state lets the state-aware stroke color follow the selection.
        holder.itemView.findViewById<ShapeableImageView>(R.id.iv_icon)
            .setSelected(item.isSelected)

        holder.itemView.setOnClickListener {
            // Every item in data must be a SelectBean, or this cast throws.
            data.forEach { (it as SelectBean<*>).isSelected = false }
            item.isSelected = true
            notifyDataSetChanged()
        }
    }
}
