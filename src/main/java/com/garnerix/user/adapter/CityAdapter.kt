/*
 * Lists cities grouped by initial letter, and shows the letter header only on the first row of
 * each run of equal letters. It does this by comparing each item with the one before it in data,
 * so the grouping needs equal letters to sit next to each other. The selected city is drawn in the
 * highlight color, and a "selected" payload recolors only that text.
 */
package com.garnerix.user.adapter

import android.graphics.Color
import com.garnerix.user.R
import com.garnerix.user.bean.CityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CityAdapter : BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_city) {

    override fun convert(
        holder: BaseViewHolder,
        item: CityBean
    ) {
        // Example with letters A, A, B: position 0 shows its letter and hides the divider.
        // Position 1 matches the letter at position 0, so its letter and divider are hidden.
        // Position 2 differs, so both are shown.
        val position = holder.adapterPosition
        if (position == 0) {
            holder.setGone(R.id.tvLetter,false)
            holder.setGone(R.id.line, true)
        } else {
            val exist = data[position -1].letter == item.letter
            holder.setGone(R.id.tvLetter,exist)
            holder.setGone(R.id.line, exist)
        }
        holder
            .setText(R.id.tvLetter, item.letter)
            .setText(R.id.tvCity, item.name)
            .setTextColor(
                R.id.tvCity,
                Color.parseColor(if (item.isSelected) "#47C986" else "#414141")
            )
    }

    /**
     * A partial rebind that updates only the city color for the "selected" payload and ignores
     * other payloads. The header and divider visibility set by the full bind stay as they are.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: CityBean,
        payloads: List<Any>
    ) {
        payloads.forEach {
            if (it == "selected") {
                holder.setTextColor(
                    R.id.tvCity,
                    Color.parseColor(if (item.isSelected) "#47C986" else "#414141")
                )
            }
        }
    }
}
