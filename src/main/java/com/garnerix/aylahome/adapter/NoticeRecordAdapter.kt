/*
 * Displays push notice records as a mixed list of time headers (type 0) and record rows (type 1),
 * each inflated from its own layout. Record rows follow editMode, which shows the pick icon and
 * disables the swipe layout. A full bind wires record clicks to the abstract callbacks, and the
 * collect icon gets a NoticeRecordClickListener built with this adapter. Partial rebinds, keyed by
 * payload strings, update only the pick or collect icons, which is how chooseAll reaches rows
 * already on screen.
 */
package com.garnerix.aylahome.adapter

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import app.click.NoticeRecordClickListener
import com.garnerix.aylahome.R
import com.garnerix.base.bean.PushRecordBean
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.RoundTextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.cell_notice_record.view.*

@SuppressLint("NotifyDataSetChanged")
abstract class NoticeRecordAdapter :
    BaseMultiItemQuickAdapter<PushRecordBean, BaseViewHolder>(null) {
    companion object {
        const val TYPE_HEADER = 0
    }

    // Read only during a full bind, so rows already shown keep their old pick and swipe state
    // until they are rebound without a payload.
    var editMode = false
    var chooseAll = false
    private val highlightColor = ColorUtils.getColor(R.color.c3FADEC9)
 init{
        addItemType(TYPE_HEADER, R.layout.layout_cell_notice_record_time)
        // record rows
        addItemType(1, R.layout.cell_notice_record)
    }
    // Sends the "choose_all" payload across every position, and the payload bind turns it into
    // pick-icon state. The call is skipped when the list is empty.
    fun updateChooseAll(chooseAll: Boolean) {
        this.chooseAll = chooseAll
        if (data.size != 0)
            notifyItemRangeChanged(0, itemCount, "choose_all")
    }

    override fun convert(
        holder: BaseViewHolder,
        item: PushRecordBean
    ) {
        if (holder.itemViewType == TYPE_HEADER) {
            holder.itemView.findViewById<RoundTextView>(R.id.ntr_tv_time)
                .text = item.content
        } else {
            holder.itemView.iv_multi_pick.setVisible(editMode)
            holder.itemView.iv_multi_pick.isSelected = item.isSelected

            holder.itemView.swipeLayout.isEnabled = !editMode

            holder.itemView.tv_title.text = item.title
            // Status 2 hides the read marker, and any other status shows it.
            holder.itemView.iv_read_status.visibility =
                if (item.status == 2) View.GONE else View.VISIBLE
            holder.itemView.iv_collect.isSelected = item.messageFavoritesStatus == 1

            holder.itemView.tv_time.text = TimeUtils.millis2String(
                item.getWarningMillis(),
                "yyyy.MM.dd HH:mm:ss"
            )

            // With no room name, the message is the content followed by the fixed suffix.
            // Otherwise every occurrence of the room name is replaced by a bracketed home-room
            // label, and the first bracketed span is colored. For example, content "Door open in
            // Hall" with home "Home" and room "Hall" becomes "Door open in 【Home-Hall】", with the
            // bracketed part highlighted and the suffix appended.
            holder.itemView.tv_message.text = if (item.roomName.isNullOrEmpty()) {
                "${item.content}前往查看>>"
            } else {

                val str = item.content.replace(
                    item.roomName!!, "【${item.homeName}-${item.roomName}】"
                )

                SpannableStringBuilder(str).apply {
                    val start = str.indexOf("【")
                    val end = str.indexOf("】")
                    if (start != -1 && end != -1) {
                        // end + 1 makes the closing bracket part of the colored range. Exclusive
                        // bounds keep the appended suffix out of the span.
                        setSpan(
                            ForegroundColorSpan(highlightColor),
                            start,
                            end + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }.append("前往查看>>")
            }


            holder.itemView.iv_collect.setOnClickListener(NoticeRecordClickListener(this, item, 0))

            holder.itemView.swipeLayout.setOnClickListener {
                onDetailClick(
                    item,
                    holder.adapterPosition
                )
            }

            // Returning true consumes the long press so it does not also fire the click listener.
            holder.itemView.swipeLayout.setOnLongClickListener {
                onLongPress(item)
                return@setOnLongClickListener true
            }

            holder.itemView.fl_delete.setOnClickListener {
                onDeleteClick(item)
            }

            holder.itemView.iv_multi_pick.setOnClickListener {
                onSelectClick(
                    item,
                    holder.adapterPosition
                )
            }
        }
    }
    // Applies each payload in turn, and only to record rows; headers ignore all payloads.
    // "choose_all" selects the pick icon if either the item or chooseAll is selected, while
    // "choose_all_single" uses the item's own flag. Any other payload refreshes the collect icon
    // from messageFavoritesStatus.
    override fun convert(holder: BaseViewHolder, item: PushRecordBean, payloads: List<Any>) {
        payloads.forEach {
            if (holder.itemViewType == 1) {
                if (it == "choose_all") {
                    holder.itemView.iv_multi_pick.isSelected =
                        item.isSelected || chooseAll
                } else if (it == "choose_all_single") {
                    holder.itemView.iv_multi_pick.isSelected = item.isSelected
                } else {
                    holder.itemView.iv_collect.isSelected = item.messageFavoritesStatus == 1
                }
            }
        }
    }

    abstract fun onDetailClick(item: PushRecordBean, position: Int)
    abstract fun onCollectClick(item: PushRecordBean)
    abstract fun onDeleteClick(item: PushRecordBean)
    abstract fun onSelectClick(item: PushRecordBean, position: Int)
    abstract fun onLongPress(item: PushRecordBean)
    abstract fun onUncollectClick(item: PushRecordBean)
}
