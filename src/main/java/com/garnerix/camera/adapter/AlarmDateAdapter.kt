/*
 * Binds a row of day cells, each showing the weekday name and the two-digit day of month for a
 * ShowTime timestamp. The current flag controls the highlight: white text on the bg_camera_next
 * background for the current day, and base font colours with no background otherwise. The separate
 * select flag only shows or hides the check mark. Partial payload updates let callers refresh
 * either the mark or the highlight without rebinding the text.
 */
package com.garnerix.camera.adapter

import androidx.core.content.ContextCompat

import com.garnerix.base.R as BaseR
import com.garnerix.camera.R
import com.garnerix.camera.bean.ShowTime
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AlarmDateAdapter : BaseQuickAdapter<ShowTime, BaseViewHolder>(R.layout.item_alarm_date) {
    override fun convert(holder: BaseViewHolder, item: ShowTime) {
        // showTime is read as epoch milliseconds for both the weekday and the "dd" format; for
        // example, a timestamp on the 7th shows 07.
        holder.setText(R.id.tv_week, TimeUtils.getChineseWeek(item.showTime))
            .setTextColor(
                R.id.tv_week,
                ContextCompat.getColor(
                    context, if (item.current) R.color.white else BaseR.color.font_color_4
                )
            )
            .setText(R.id.tv_date, TimeUtils.millis2String(item.showTime, "dd"))
            .setTextColor(
                R.id.tv_date,
                ContextCompat.getColor(
                    context, if (item.current) R.color.white else BaseR.color.font_color_5
                )
            )
            .setVisible(R.id.iv_selected, item.select)
            .itemView.background =
            if (item.current)
                // The background is set to null for non-current items so that a recycled view does
                // not keep an earlier highlight.
                ContextCompat.getDrawable(context, R.drawable.bg_camera_next)
            else null
    }

    /**
     * Unknown payloads are ignored. "selected" recolours from item.current, not item.select, while
     * "showTime" refreshes the check mark from item.select.
     */
    override fun convert(holder: BaseViewHolder, item: ShowTime, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            for (payload in payloads) {
                when (payload) {
                    "showTime" -> {
                        holder.setVisible(R.id.iv_selected, item.select)
                    }
                    "selected" -> {
                        holder.setTextColor(
                            R.id.tv_week, ContextCompat.getColor(
                                context, if (item.current) R.color.white
                                else BaseR.color.font_color_4
                            )
                        )
                            .setTextColor(
                                R.id.tv_date, ContextCompat.getColor(
                                    context, if (item.current) R.color.white
                                    else BaseR.color.font_color_5
                                )
                            )
                            .itemView
                            .background =
                            if (item.current) ContextCompat.getDrawable(
                                context,
                                R.drawable.bg_camera_next
                            ) else null
                    }
                }
            }
        }
    }
}
