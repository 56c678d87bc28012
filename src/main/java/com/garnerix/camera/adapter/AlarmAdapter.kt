/*
 * Binds alarm message rows in a list that has an edit mode for multi-select and swipe-to-delete. A
 * full bind fills the snapshot, title, time, unread dot, room text and mode icon, and attaches
 * click listeners. The payload overload applies only the named partial updates. The adapter-wide
 * flags editMode and selectAll are written on the payload path and read by later full binds, so
 * rows bound after an "edit" or "selectedAll" payload pick up that state. Subclasses must
 * implement onDeleteClick and onItemClick.
 */
package com.garnerix.camera.adapter

import app.alarm.AlarmItemClickListener
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.garnerix.base.ext.loadImage
import com.garnerix.base.widgets.SwipeLayout
import com.garnerix.camera.R
import com.garnerix.camera.bean.MessageItem
import com.garnerix.camera.constants.CommonData
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView

import java.util.Date

abstract class AlarmAdapter :
    BaseQuickAdapter<MessageItem, BaseViewHolder>(R.layout.item_alarm_record_child) {

    /**
     * Shared by all rows: when true, every row bound afterwards shows the selection mark and has
     * swiping turned off.
     */
    var editMode = false
    /**
     * When this and editMode are both true, a full bind sets the item's own selected flag as well
     * as its view, so the flag stays set on the model after the row is recycled.
     */
    var selectAll = false

    override fun convert(holder: BaseViewHolder, item: MessageItem) {
        val imageView = holder.itemView.findViewById<ShapeableImageView>(R.id.iv_icon)
        imageView.loadImage(item.picUrl, R.drawable.ic_default_alarm, R.drawable.ic_default_alarm)
        // A messageType of 1 gets the motion-detection title; every other value, including unknown
        // ones, gets the human-detection title.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title).text =
            if (item.messageType == 1) "移动侦测告警" else "人形侦测告警"
        // Only the time of day is shown, formatted from the millisecond value returned by
        // warningTime().
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_time).text =
            TimeUtils.getSafeDateFormat("HH:mm:ss").format(Date(item.warningTime()))
        // The dot shows only when status equals 1; any other status hides it.
        holder.setVisible(R.id.iv_point, item.status == 1)
        // Every branch sets both visibility and isSelected, because a recycled holder can still
        // carry the mark state of a previous item.
        if (editMode) {
            if (selectAll) {
                item.selected = true
                holder.setVisible(R.id.iv_selected, true)
                    .getView<AppCompatImageView>(R.id.iv_selected).isSelected = true
            } else {
                holder.setVisible(R.id.iv_selected, true)
                    .getView<AppCompatImageView>(R.id.iv_selected).isSelected = item.selected
            }
        } else {
            holder.setVisible(R.id.iv_selected, false)
                .getView<AppCompatImageView>(R.id.iv_selected).isSelected = false
        }
        // Swiping is disabled while in edit mode
        holder.itemView.findViewById<SwipeLayout>(R.id.swipeLayout).isEnabled = !editMode
        // When roomName is empty, the text after the prefix comes from CommonData.lastError.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_room).text =
            String.format(
                "来自：%s",
                item.roomName.ifEmpty { CommonData.lastError })
        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_mode)
            .setImageResource(if (item.messageType == 1) R.drawable.ic_move_alarm else R.drawable.ic_human_alarm)
        // Both listeners receive this adapter, the item and the holder; the last argument is 0 for
        // the delete area and 1 for the row itself.
        holder.itemView.findViewById<FrameLayout>(R.id.deleteLayout)
            .setOnClickListener(AlarmItemClickListener(this, item, holder, 0))
        holder.itemView.findViewById<SwipeLayout>(R.id.swipeLayout)
            .setOnClickListener(AlarmItemClickListener(this, item, holder, 1))
    }

    /**
     * Payloads are handled in list order and touch only the listed views; an empty payload list
     * falls back to the full bind.
     */
    override fun convert(holder: BaseViewHolder, item: MessageItem, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            for (payload in payloads) {
                when (payload) {
                    "read" -> {
                        // Besides the unread dot, this also refreshes the selection mark from
                        // item.selected.
                        holder.setVisible(R.id.iv_point, item.status == 1)
                            .getView<AppCompatImageView>(R.id.iv_selected).isSelected =
                            item.selected
                    }
                    "edit" -> {
                        // Setting the flag here as well means rows that are fully rebound later
                        // also follow edit mode.
                        editMode = true
                        holder.setVisible(R.id.iv_selected, true)
                        holder.getView<SwipeLayout>(R.id.swipeLayout).isEnabled = false
                    }
                    "unEdit" -> {
                        editMode = false
                        holder.setVisible(R.id.iv_selected, false)
                        holder.getView<SwipeLayout>(R.id.swipeLayout).isEnabled = true
                    }
                    "selected" -> {
                        holder.getView<AppCompatImageView>(R.id.iv_selected).isSelected =
                            item.selected
                    }
                    "selectedAll" -> {
                        // selectAll stays true for the whole adapter, so full binds also force
                        // item.selected on rows bound later, until an "unSelectedAll" payload
                        // clears it.
                        selectAll = true
                        item.selected = true
                        holder.getView<AppCompatImageView>(R.id.iv_selected).isSelected =
                            item.selected
                    }
                    "unSelectedAll" -> {
                        selectAll = false
                        item.selected = false
                        holder.getView<AppCompatImageView>(R.id.iv_selected).isSelected =
                            item.selected
                    }
                }
            }
        }
    }

    abstract fun onDeleteClick(item: MessageItem, position: Int)

    abstract fun onItemClick(item: MessageItem, position: Int)

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
