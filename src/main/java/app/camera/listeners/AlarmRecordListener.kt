/*
 * Routes pull-to-refresh, load-more and list taps from the alarm record screen back into
 * NewAlarmRecordActivity, which holds the adapter, the paging calls and the edit state. When type
 * is 2, a tap picks a day from a ShowTime list. The previously current day is cleared and the
 * tapped one is marked. Then the header date and the activity's start and end times move to that
 * day, and the first page reloads. Any other type reads items as MessageItem and passes them to
 * the activity.
 */
package app.camera.listeners

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.garnerix.base.widgets.stateview.StateLayout
import com.garnerix.camera.R
import common.helpers.CommonHelper
import com.garnerix.camera.bean.MessageItem
import com.garnerix.camera.bean.ShowTime
import com.garnerix.camera.ui.NewAlarmRecordActivity
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.Date

/**
 * Only type 2 gets the day-picker handling; every other value expects MessageItem rows.
 */
class AlarmRecordListener(
    private val activity: NewAlarmRecordActivity,
    private val type: Int
) : OnRefreshListener, OnLoadMoreListener, OnItemClickListener {

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        activity.getRecordPage()
    }

    /**
     * Resets the select-all icon, disables delete and read, and leaves edit mode before reloading,
     * so no selection that pointed at old rows survives the refresh.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        activity.findViewById<AppCompatTextView>(R.id.tvSelectAll)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_unselect_all, 0, 0, 0)
        activity.findViewById<TextView>(R.id.tvDelete).apply {
            setTextColor(Color.parseColor("#4DEC2D30"))
            isEnabled = false
        }
        activity.findViewById<TextView>(R.id.tvRead).isEnabled = false
        activity.alarmAdapter.editMode = false
        activity.refreshFirstPage()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (type) {
            2 -> {
                // Day taps are ignored while the activity is in edit mode.
                if (!activity.editMode) {
                    val data = adapter.data[position] as ShowTime
                    // Tapping the day that is already current does nothing, so the same range is
                    // not reloaded.
                    if (!data.current) {
                        var i = 0
                        // The loop stops at the first current item, so it clears at most one
                        // previously selected day; the "selected" payload asks the adapter for a
                        // partial rebind.
                        while (i < adapter.data.size) {
                            val item = adapter.data[i] as ShowTime
                            if (item.current) {
                                item.current = false
                                adapter.notifyItemChanged(i, "selected")
                                break
                            }
                            i++
                        }
                        data.current = true
                        adapter.notifyItemChanged(position, "selected")
                        // The day is formatted as yyyy-MM-dd, and the header view tagged "date"
                        // shows it followed by either the today label or the weekday.
                        val date = TimeUtils.getSafeDateFormat("yyyy-MM-dd").format(Date(data.showTime))
                        val headView = activity.alarmAdapter.headerLayout
                        headView?.findViewWithTag<TextView>("date")?.text = String.format(
                            "%s %s", date,
                            if (TimeUtils.isToday(data.showTime)) "今天" else TimeUtils.getChineseWeek(data.showTime)
                        )
                        // Both bounds are built from the same date string, so the range covers the
                        // whole chosen day from 00:00:00 to 23:59:59.
                        activity.startTime = CommonHelper.toTimestamp(date, " 00:00:00")
                        activity.endTime = CommonHelper.toTimestamp(date, " 23:59:59")
                        // Loading is shown and the list emptied first, so records from the old day
                        // never appear under the new date.
                        activity.findViewById<StateLayout>(R.id.state_Layout).showLoading()
                        activity.alarmAdapter.setList(null)
                        activity.refreshFirstPage()
                    }
                }
            }

            else -> {
                // The cast assumes the adapter holds MessageItem rows whenever type is not 2.
                val messageItem = adapter.data[position] as MessageItem
                activity.handleItemClick(messageItem, position)
            }
        }
    }
}
