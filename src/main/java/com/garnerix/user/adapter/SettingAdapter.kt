package com.garnerix.user.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup
import com.garnerix.base.widgets.component.item.SingleItemView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Shows settings rows from Triples of left icon resource id, title and content. Every row gets an
 * arrow on the right with a translucent tint. The layout id is 0 because rows are built in code,
 * not inflated.
 */
class SettingAdapter : BaseQuickAdapter<Triple<Int, String, String>, BaseViewHolder>(0) {

    /**
     * The alpha byte 0x66 is 102 of 255, which is about 40% opacity over the dark gray.
     */
    private val tintColor = Color.parseColor("#662C2C2C")

    /**
     * Overridden so that each row is a SingleItemView created in code, which makes the 0 layout id
     * passed to the base class unused.
     */
    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return createBaseViewHolder(SingleItemView(parent.context))
    }

    override fun convert(
        holder: BaseViewHolder,
        item: Triple<Int, String, String>
    ) {
        (holder.itemView as? SingleItemView)?.apply {
            setLeftImageResId(item.first)
            setRightImageResId(com.garnerix.base.R.drawable.component_ic_arrow)
            rightTint = ColorStateList.valueOf(tintColor)
            setTitle(item.second)
            setContent(item.third)
        }
    }
}
