/*
 * Shows weekday choices, each a SelectBean wrapping a label and an Int, as checkbox rows. Tapping
 * a row flips its isSelected in place, so any number of days can be selected.
 */
package com.garnerix.base.common

import android.view.View
import android.view.ViewGroup
import com.garnerix.base.R
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.component.item.SingleItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SelectWeekdayAdapter constructor() : ComponentAdapter<SelectBean<Pair<String, Int>>>() {

    companion object {
        const val MODE_ARROW = 0
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        val itemView = SingleItemView(parent.context)
        itemView.leftImageView.setVisible(false)
        itemView.rightImageView.setImageResource(R.drawable.selector_checkbox)
        return itemView
    }

    override fun convert(holder: BaseViewHolder, item: SelectBean<Pair<String, Int>>) {
        val bean = item as SelectBean<*>
        val itemView = holder.itemView as SingleItemView
        val pair = bean.data as Pair<*, *>
        // Only the label is displayed; the Int stays in the bean for whoever reads the selection.
        itemView.title = pair.first as CharSequence
        itemView.rightImageView.setSelected(bean.isSelected)
        // notifyItemChanged rebinds the row, so the checkbox's selected state follows the flipped
        // flag.
        holder.itemView.setOnClickListener {
            bean.isSelected = !bean.isSelected
            notifyItemChanged(holder.adapterPosition)
        }
    }

}
