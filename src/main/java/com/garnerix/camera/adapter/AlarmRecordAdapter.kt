/*
 * Binds alarm history rows: a title chosen by messageType (1 for motion detection, any other value
 * for human detection), the alarm time as yyyy-MM-dd HH:mm in parentheses, and a favourite label
 * hidden when messageFavoritesStatus is 0. The payload path refreshes only that label.
 */
package com.garnerix.camera.adapter

import com.garnerix.camera.R
import com.garnerix.camera.bean.MessageItem
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AlarmRecordAdapter : BaseQuickAdapter<MessageItem, BaseViewHolder>(R.layout.item_alarm) {

    override fun convert(holder: BaseViewHolder, item: MessageItem) {
        holder.setText(
            R.id.tv_title,
            if (item.messageType == 1) "移动侦测告警" else "人形侦测告警"
        )
        holder.setText(
            R.id.tv_time,
            "(" + TimeUtils.millis2String(
                item.warningTime(), "yyyy-MM-dd HH:mm"
            ) + ")"
        )
        holder.setGone(R.id.tv_collect, item.messageFavoritesStatus == 0)
    }

    override fun convert(holder: BaseViewHolder, item: MessageItem, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            payloads.forEach {
                // Every payload must be a String; any other type makes this cast throw
                // ClassCastException.
                it as String
                when (it) {
                    "messageFavoritesStatus" -> {
                        holder.setGone(R.id.tv_collect, item.messageFavoritesStatus == 0)
                    }
                }
            }
        }
    }
}
