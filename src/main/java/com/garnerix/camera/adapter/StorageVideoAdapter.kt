/*
 * Binds each VideoItem into an item_video_period row showing its start and end times, and can page
 * in more rows through LoadMoreModule. The row at position 0 gets distinct styling when its start
 * time is today, and all other rows get normal styling.
 */
package com.garnerix.camera.adapter

import android.widget.TextView
import com.garnerix.base.ext.dpToPx
import com.garnerix.camera.R
import com.garnerix.camera.bean.VideoItem
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class StorageVideoAdapter :
    BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_video_period), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        // Both times use the HH:mm:ss format and drop the date, so a period from 09:00:00 to
        // 09:05:30 reads "09:00:00 ~ 09:05:30".
        holder.setText(
            R.id.tv_period,
            "${TimeUtils.millis2String(item.startTime, "HH:mm:ss")} ~ ${
                TimeUtils.millis2String(
                    item.endTime, "HH:mm:ss"
                )
            }"
        )

        // The first period of the current day is highlighted and shows its status label
        if (holder.adapterPosition == 0 && TimeUtils.isToday(item.startTime)) {
            holder.setGone(R.id.tv_status, false)
            holder.getView<TextView>(R.id.tv_period).apply {
                setTextAppearance(this.context, R.style.BoldText)
                setPadding(0, dpToPx(7), 0, 0)
            }
        } else {
            // Undoes every change made in the branch above, because a reused holder may still have
            // the bold style, top padding and visible label.
            holder.setGone(R.id.tv_status, true)
            holder.getView<TextView>(R.id.tv_period).apply {
                setTextAppearance(this.context, R.style.NormalText)
                setPadding(0, 0, 0, 0)
            }
        }
    }
}
