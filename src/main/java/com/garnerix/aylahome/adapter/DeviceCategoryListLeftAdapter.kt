/*
 * Binds the left column of device category names. The row at selectedPosition is drawn bold in the
 * primary color, and every other row is plain in the dark font color.
 */
package com.garnerix.aylahome.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garnerix.aylahome.R
import com.garnerix.base.bean.DeviceCategoryBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DeviceCategoryListLeftAdapter(layoutResId: Int) :
    BaseQuickAdapter<DeviceCategoryBean, BaseViewHolder>(layoutResId, null) {

    /**
     * Read only while binding, so after changing it the caller must rebind the old and new rows
     * for the highlight to move.
     */
    var selectedPosition = 0

    private val greenColor by lazy { ContextCompat.getColor(context, R.color.colorPrimary) }
    private val blackColor by lazy { ContextCompat.getColor(context, R.color.font_222222) }

    override fun convert(holder: BaseViewHolder, item: DeviceCategoryBean) {
        val isSelected = holder.adapterPosition == selectedPosition
        holder.itemView.findViewById<TextView>(R.id.text).apply {
            paint.isFakeBoldText = isSelected
            setTextColor(if (isSelected) greenColor else blackColor)
            text = item.name
        }
    }
}
