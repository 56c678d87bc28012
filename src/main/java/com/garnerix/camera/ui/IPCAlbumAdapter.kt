/*
 * Renders the day-grouped album list that IPCAlbumActivity builds. Header rows use the date layout
 * and show only text. Item rows show a cover image plus a video tag and a duration label. The
 * initial data is null until the activity calls setNewInstance.
 */
package com.garnerix.camera.ui

import android.content.ContentResolver
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garnerix.base.common.GlideRequests
import com.garnerix.camera.R
import com.garnerix.camera.bean.IPCAlbumBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import java.util.Locale
import java.util.concurrent.TimeUnit

class IPCAlbumAdapter(resolver: ContentResolver) :
    BaseSectionQuickAdapter<IPCAlbumBean, BaseViewHolder>(
        R.layout.item_ipc_album_date,
        R.layout.item_ipc_album,
        null
    ) {

    override fun convertHeader(helper: BaseViewHolder, item: IPCAlbumBean) {
        // For header entries, name holds the day string built in IPCAlbumActivity.
        helper.itemView.findViewById<TextView>(R.id.tv_date).text = item.name
    }

    override fun convert(holder: BaseViewHolder, item: IPCAlbumBean) {
        holder.itemView.findViewById<ImageView>(R.id.ia_iv_video_tag).visibility =
            if (item.isVideo) View.VISIBLE else View.GONE
        // Example: 65 400 ms rounds to 65 000 and shows "01:05". Minutes are not capped, so 3 700
        // 000 ms shows "61:40".
        if (item.duration > 0) {
            // round to the nearest whole second
            val duration = (Math.rint(item.duration / 1000.0) * 1000).toLong()
            holder.itemView.findViewById<TextView>(R.id.ia_tv_time).text =
                String.format(
                    Locale.getDefault(),
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                )
        } else {
            // Zero or negative durations show "00:00".
            holder.itemView.findViewById<TextView>(R.id.ia_tv_time).text = "00:00"
        }
        // The duration label, like the tag above, appears only for videos.
        holder.itemView.findViewById<TextView>(R.id.ia_tv_time).visibility =
            if (item.isVideo) View.VISIBLE else View.GONE
        (Glide.with(context) as GlideRequests).load(item.path)
            .into(holder.itemView.findViewById(R.id.ia_iv_cover) as ShapeableImageView)
    }
}
