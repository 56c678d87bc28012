/*
 * Shows alarm messages in two levels: each outer row is a MessageBean with a date header and an
 * inner SwipeRecyclerView whose ChildAdapter binds that bean's messageItem entries. A full bind
 * sets the header and gives the inner list a layout manager that does not scroll. It creates the
 * ChildAdapter the first time a recycled row is bound and only swaps its list after that. Partial
 * binds with the payloads "edit", "unEdit" and "SelectedAll" reach into the inner rows now on
 * screen to show, hide or re-tick their selection icons without a rebind. The inner ChildAdapter
 * reads the outer editMode, selectAll and type, so those must be set before rows are rebound.
 */
package com.garnerix.camera.adapter

import app.alarm.AlarmRecordClickListener
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.callback3.MultiListener
import app.click.MultiClickListener
import com.garnerix.base.ext.loadImage
import com.garnerix.base.ext.setVisible
import com.garnerix.camera.R
import com.garnerix.camera.bean.MessageBean
import com.garnerix.camera.bean.MessageItem
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import java.util.Date

class AlarmRecordListAdapter(
    val type: Int, val selectAllListener: OnSelectAllStatusListener?
) : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_alarm_record) {

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }

    /**
     * Built once and shared by the inner list of every row when type is 1.
     */
    val swipeMenuCreator: SwipeMenuCreator = AlarmRecordClickListener(this, 2)
    /**
     * Read by ChildAdapter when it binds a row; rows that are already bound only change through
     * the payload branches below or a rebind.
     */
    var editMode = false
    /**
     * While this and editMode are both true, every child item that gets bound is marked selected;
     * nothing here sets selected back to false.
     */
    var selectAll = false // 全选状态


    /**
     * Payload binds touch only the selection icons, so text and images keep their last full-bind
     * values.
     */
    override fun convert(holder: BaseViewHolder, item: MessageBean, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            payloads.forEach {
                when (it) {
                    "edit" -> {
                        val rv = holder.getView<SwipeRecyclerView>(R.id.rv)
                        val originAdapter = rv.originAdapter as ChildAdapter?
                        originAdapter?.apply {
                            val size = data.size
                            if (size > DEFAULT_VALUE) {
                                // Only inner rows attached to the layout manager are found;
                                // findViewByPosition returns null for the rest, which are skipped
                                // and show the icon state on their next full bind.
                                for (i in 0 until size) {
                                    val rowView: View =
                                        rv.layoutManager?.findViewByPosition(i) ?: continue
                                    val iconSelected =
                                            rowView.findViewById<AppCompatImageView>(R.id.iv_selected)
                                                ?: continue
                                    iconSelected.setVisible(true)
                                }
                            }
                        }
                    }

                    "unEdit" -> {
                        val rv = holder.getView<SwipeRecyclerView>(R.id.rv)
                        val originAdapter = rv.originAdapter as ChildAdapter?
                        originAdapter?.apply {
                            val size = data.size
                            if (size > DEFAULT_VALUE) {
                                for (i in 0 until size) {
                                    val rowView: View = rv.layoutManager?.findViewByPosition(i) ?: continue
                                    val iconSelected: AppCompatImageView? = rowView.findViewById(R.id.iv_selected)
                                    // Only the icon's selected look is cleared; each MessageItem
                                    // keeps its selected value.
                                    iconSelected?.setSelected(false)
                                    if (iconSelected != null) {
                                        iconSelected.setVisible(false)
                                    }
                                }
                            }
                        }
                    }

                    "SelectedAll" -> {
                        // Walks the outer positions and looks up each day row in the outer layout
                        // manager. With three days and only rows 0 and 1 on screen, row 2 yields
                        // null and is skipped. Inside each found row, every inner icon on screen
                        // is set to match its item's selected flag.
                        val size = data.size
                        if (size > DEFAULT_VALUE) {
                            for (i in 0 until size) {
                                val rowView: View? = recyclerView.layoutManager?.findViewByPosition(i)
                                val rv = rowView?.findViewById<SwipeRecyclerView>(R.id.rv)
                                val childAdapter: ChildAdapter? = rv?.originAdapter as ChildAdapter?
                                childAdapter?.let {
                                    val childSize = it.data.size
                                    if (childSize > DEFAULT_VALUE) {
                                        for (j in 0 until childSize) {
                                            val view = rv?.layoutManager?.findViewByPosition(j)
                                            val iconSelected =
                                                view?.findViewById<AppCompatImageView>(R.id.iv_selected)
                                            iconSelected?.setSelected(it.data[j].selected)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 将图片旋转到指定角度
     */
    fun rotateImage(view: ImageView, degrees: Float) {
        // With a single value, ObjectAnimator animates from the view's current rotation to degrees
        // over 200 ms.
        ObjectAnimator.ofFloat(view, "rotation", degrees).setDuration(200).start()
    }


    override fun convert(holder: BaseViewHolder, item: MessageBean) {

        val date = if (TimeUtils.isToday(item.warningTime())) "今天" else {
            val timeSpace = TimeUtils.getChineseWeek(item.warningTime())
            timeSpace.replace("周", "星期")
        }

        holder.setText(R.id.tv_date, "${TimeUtils.getSafeDateFormat("yyyy-MM-dd").format(Date(item.warningTime()))} $date")
        val rv = holder.getView<SwipeRecyclerView>(R.id.rv)
        // Each full bind installs a fresh non-scrolling layout manager on the inner list.
        val layoutManager = AlarmRecordLayoutManager(context)
        rv.layoutManager = layoutManager
        // A recycled row still holds the ChildAdapter from an earlier bean, so it is reused
        // through setList instead of being recreated.
        var listAdapter = rv.originAdapter as ChildAdapter?
        if (listAdapter == null) {
            if (type == 1) {
                rv.apply {
                    // For type 1, swipe-to-remove is turned off and a swipe menu from
                    // swipeMenuCreator is added, with menu clicks sent to MultiListener.
                    isItemViewSwipeEnabled = false
                    setSwipeMenuCreator(swipeMenuCreator)
                    setOnItemMenuClickListener(MultiListener(this@AlarmRecordListAdapter, holder, 16))
                }
            }
            listAdapter = ChildAdapter(item.messageItem)
            rv.adapter = listAdapter
            // The click handler code is 0 for type 0 and 1 for every other type.
            if (type == 0) {
                listAdapter.setOnItemClickListener(AlarmRecordClickListener(this, 0))
            } else {
                listAdapter.setOnItemClickListener(AlarmRecordClickListener(this, 1))
            }
        } else {
            listAdapter.setList(item.messageItem)
        }
        // The status button is made visible and wired only for type 1; for other types this bind
        // leaves it as it was.
        if (type == 1) {
            holder.setGone(R.id.ll_status, false)
            holder.getView<LinearLayout>(R.id.ll_status).setOnClickListener(
                    MultiClickListener(
                            rv, holder, this, 11
                    )
            )
        }
    }


    /**
     * Selection callbacks; the constructor takes one of these as the nullable selectAllListener.
     */
    interface OnSelectAllStatusListener {
        fun onItemSelected(position: String)

        fun onCountChanged(selectedCount: Int, totalCount: Int)
        fun onAllSelectChanged()
    }


    /**
     * Inner adapter for one day's alarms, reading the outer editMode, selectAll and type.
     */
    inner class ChildAdapter(
        list: MutableList<MessageItem>?
    ) : BaseQuickAdapter<MessageItem, BaseViewHolder>(R.layout.item_alarm_record_child, list) {

        override fun convert(holder: BaseViewHolder, item: MessageItem) {
            holder.getView<ImageView>(R.id.iv_icon).loadImage(item.picUrl, R.drawable.ic_default_alarm, R.drawable.ic_default_alarm)
            // The selection icon is visible only in edit mode, and its selected look is set only
            // then.
            holder.setVisible(R.id.iv_selected, editMode)
            if (editMode) {
                if (selectAll) {
                    // The data item itself is changed here, so items count as selected as soon as
                    // they are bound.
                    item.selected = true
                }
                holder.getView<AppCompatImageView>(R.id.iv_selected)
                    .setSelected(item.selected)
            }
            // messageType 1 gets the motion title and icon; any other value gets the human-shape
            // ones.
            holder.setText(R.id.tv_title, if (item.messageType == 1) "移动侦测告警" else "人形侦测告警")
            holder.setText(R.id.tv_time, TimeUtils.getSafeDateFormat("HH:mm:ss").format(Date(item.warningTime())))
            // The point icon is shown only when status equals 1.
            holder.setVisible(R.id.iv_point, item.status == 1)
            // For type 0, the collect label is hidden when messageFavoritesStatus is 0; for every
            // other type it is always hidden.
            if (type == 0) holder.setGone(R.id.tv_collect, item.messageFavoritesStatus == 0) else {
                holder.setGone(R.id.tv_collect, true)
            }
            holder.setText(R.id.tv_room, "来自：${item.roomName}")
            holder.setImageResource(
                R.id.iv_mode, if (item.messageType == 1) R.drawable.ic_move_alarm else R.drawable.ic_human_alarm
            )

        }


        /**
         * Any non-empty payload only refreshes the selection icon from item.selected.
         */
        override fun convert(holder: BaseViewHolder, item: MessageItem, payloads: List<Any>) {
            if (payloads.isEmpty()) {
                convert(holder, item)
            } else {
                holder.getView<AppCompatImageView>(R.id.iv_selected).setSelected(item.selected)
            }
        }

    }
}
