/*
 * Renders each clarity option as a text row, green when its SelectBean is selected and white
 * otherwise. A tap reports the item's CLARITY through onClaritySelected, which a subclass must
 * implement. This adapter never changes isSelected itself.
 */
package com.garnerix.camera.ui

import android.graphics.Color
import com.garnerix.base.bean.SelectBean
import com.garnerix.camera.R
import com.garnerix.camera.bean.CLARITY
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.item_clarity_select.view.*

/**
 * 清晰度适配器
 */
abstract class ClaritySelectAdapter(data: ArrayList<SelectBean<CLARITY>>) :
    BaseQuickAdapter<SelectBean<CLARITY>, BaseViewHolder>(R.layout.item_clarity_select, data) {

    /**
     * 选中文字颜色
     */
    private val selectedColor = ColorUtils.getColor(R.color.common_theme_green)

    override fun convert(holder: BaseViewHolder, item: SelectBean<CLARITY>) {
        holder.itemView.tv_content.text = item.data.value

        holder.itemView.tv_content.setTextColor(
            if (item.isSelected) selectedColor else Color.WHITE
        )

        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.tv_content.setOnClickListener {
            onClaritySelected(item.data)
        }
    }

    /**
     * 返回选中的清晰度
     */
    abstract fun onClaritySelected(clarity: CLARITY)
}
