/*
 * Renders song search results, each wrapped in a MusicPlayStatusBean, as MultiItemView rows. Both
 * the title and the right icon show the item's isPlay flag through their selected state. A full
 * bind sets the texts and the debounced click handlers, which call the subclass's onItemClick and
 * onSelectClick. A bind that carries any payload only refreshes the two selected states, so a
 * play-state change can be pushed without rebinding the texts or clicks.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.garnerix.aylahome.R
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.MusicPlayStatusBean
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.widgets.component.item.MultiItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rich.czlylibary.bean.SongNewVoiceBox

abstract class MusicSearchAdapter : ComponentAdapter<MusicPlayStatusBean<SongNewVoiceBox>>() {


    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        val itemView = MultiItemView(parent.context)
        itemView.hideLeftImage()
        itemView.rightImageView.setImageResource(R.drawable.ic_delete)
        // A color state list lets the title color follow isSelected, which convert sets from
        // isPlay.
        itemView.titleTextView.setTextColor(
            ContextCompat.getColorStateList(
                parent.context,
                R.color.selector_text_color_m
            )
        )

        return itemView
    }

    override fun convert(holder: BaseViewHolder, item: MusicPlayStatusBean<SongNewVoiceBox>) {
        val itemView = holder.itemView as MultiItemView

        itemView.setTitle(item.data.name)
        // Joins the singer names with ", ", so singers A and B give "A, B". An empty singer list
        // gives an empty content line.
        itemView.setContent(
            item.data.singers.joinToString(
                separator = ", ",
                prefix = "",
                postfix = ""
            ) {
                it.name
            })
        itemView.titleTextView.isSelected = item.isPlay

        itemView.rightImageView.isSelected = item.isPlay

        itemView.rightImageView.setDebouncedClick {
            // adapterPosition is read when the click happens, so it gives the row's current
            // position rather than its position at bind time.
            onSelectClick(item, holder.adapterPosition)
        }

        itemView.setDebouncedClick {
            onItemClick(item)
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: MusicPlayStatusBean<SongNewVoiceBox>,
        payloads: List<Any>
    ) {
        // The payload contents are never inspected, so any non-empty list takes the light path.
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            val itemView = holder.itemView as MultiItemView
            itemView.titleTextView.isSelected = item.isPlay
            itemView.rightImageView.isSelected = item.isPlay
        }
    }

    abstract fun onItemClick(item: MusicPlayStatusBean<SongNewVoiceBox>)
    abstract fun onSelectClick(item: MusicPlayStatusBean<SongNewVoiceBox>, position: Int)
}
