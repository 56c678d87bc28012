/*
 * Gives list rows a card look based on where they sit. A single row gets the full rounded
 * background and no padding. In a longer list, the first row gets the top background and 10dp top
 * padding, the last gets the bottom background and 10dp bottom padding, and the rest get the
 * middle background. The layout id passed to the base class is 0, so subclasses must supply their
 * own item views.
 */
package com.garnerix.aylahome.adapter

import androidx.appcompat.content.res.AppCompatResources
import com.garnerix.aylahome.R
import com.garnerix.base.ext.dpToPx
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseCardListAdapter<T, VH : BaseViewHolder> protected constructor() :
    BaseQuickAdapter<T, VH>(0, null) {

    override fun convert(holder: VH, item: T) {
        // The branch for position 0 is checked first. When there is one item, position 0 is also
        // itemCount - 1, so the last-row branch is never reached.
        when (holder.adapterPosition) {
            0 -> {
                if (itemCount == 1) {
                    holder.itemView.setPadding(0, 0, 0, 0)
                } else {
                    holder.itemView.setPadding(0, dpToPx(10), 0, 0)
                }

                if (itemCount == 1) {
                    holder.itemView.background = AppCompatResources.getDrawable(context, R.drawable.app_shape_item_bg)
                } else {
                    holder.itemView.background = AppCompatResources.getDrawable(context, R.drawable.app_shape_top_item_bg)
                }
            }

            itemCount - 1 -> {
                holder.itemView.setPadding(0, 0, 0, dpToPx(10))
                holder.itemView.background =
                    AppCompatResources.getDrawable(context, R.drawable.app_shape_bottom_item_bg)
            }

            else -> {
                holder.itemView.setPadding(0, 0, 0, 0)
                holder.itemView.background = AppCompatResources.getDrawable(context, R.drawable.app_shape_middle_item_bg)
            }
        }

    }


}
