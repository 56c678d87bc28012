/*
 * Binds task choices given as Triples: the first element is the icon URL, the second the title and
 * the third the subtitle.
 */
package com.garnerix.aylahome.adapter

import android.widget.ImageView
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.base.ext.loadImageWithDefaults
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 任务选择列表
 */
class ChooseTaskAdapter: BaseQuickAdapter<Any, BaseViewHolder>(R.layout.rv_item_task) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items are typed Any. A non-Triple item throws ClassCastException, as does a second or
        // third element that is neither a CharSequence nor null.
        item as Triple<*, *, *>
        holder.itemView.findViewById<ImageView>(R.id.iv_left).loadImageWithDefaults(iconUrl = item.first)
        /*标题*/
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.second as CharSequence?
        /*副标题*/
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.third as CharSequence?
    }
}
