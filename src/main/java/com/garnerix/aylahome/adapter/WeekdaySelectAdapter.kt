/*
 * Lists text options as a multi-select list in which each SelectBean toggles on its own. Binding
 * picks a background and padding from the row's adapter position so the rows form one card. The
 * first row gets 10 dp top padding and the last row 10 dp bottom padding. A lone row and the
 * middle rows get no padding. Every click redraws all rows.
 */
package com.garnerix.aylahome.adapter

import android.widget.ImageView
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.ext.dpToPx
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Rows get rounded top, bottom or all corners depending on their position in the list.
 */
class WeekdaySelectAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_weekday_select) {

    companion object {
        @JvmField
        val NONE = 0
    }

    /**
     * Each drawable is loaded on first use and then shared by every row that needs it.
     */
    private val firstBg = lazy { ResourceUtils.getDrawable(R.drawable.app_shape_solid_rect_t1_top_corner_16) }
    private val lastBg = lazy { ResourceUtils.getDrawable(R.drawable.app_shape_solid_rect_t1_bottom_corner_16) }
    private val singleBg = lazy { ResourceUtils.getDrawable(R.drawable.app_shape_solid_rect_t1_all_corner_16) }
    private val normalBg = lazy { ResourceUtils.getDrawable(R.drawable.app_shape_solid_rect_t1_no_corner) }

    override fun convert(holder: BaseViewHolder, item: Any) {
        item as SelectBean<*>

        // Position 0 is matched before itemCount - 1, so a one-row list takes the first branch:
        // with itemCount 1, the padding is zero and singleBg is used.
        when (holder.adapterPosition) {
            0 -> {
                if (itemCount == 1) {
                    holder.itemView.setPadding(
                        NONE,
                        NONE,
                        NONE,
                        NONE
                    )
                } else {
                    holder.itemView.setPadding(
                        NONE,
                        10.dpToPx(),
                        NONE,
                        NONE
                    )
                }
                holder.itemView.background = if (itemCount == 1) {
                    singleBg.value
                } else {
                    firstBg.value
                }
            }
            (itemCount - 1) -> {
                holder.itemView.setPadding(
                    NONE,
                    NONE,
                    NONE,
                    10.dpToPx()
                )
                holder.itemView.background = lastBg.value
            }
            else -> {
                holder.itemView.setPadding(
                    NONE,
                    NONE,
                    NONE,
                    NONE
                )
                holder.itemView.background = normalBg.value
            }
        }

        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.data as CharSequence?
        holder.itemView.findViewById<ImageView>(R.id.iv_check).isSelected = item.isSelected
        holder.itemView.setOnClickListener {
            // Only this item flips, so any number of rows can be selected at once.
            item.isSelected = !item.isSelected
            notifyDataSetChanged()
        }
    }
}
