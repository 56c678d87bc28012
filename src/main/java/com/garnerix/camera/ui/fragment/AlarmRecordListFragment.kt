/*
 * Shows a device's alarm messages as a paged list grouped by day, filtered either to all messages
 * or to starred ones, with an optional single-day filter picked from a calendar dialog. onAttach
 * reads the list type and device id, initViews registers the local broadcast receiver and wires
 * the views, and afterViewCreated loads page 1. Each page is appended to the flat originList, and
 * groupMessagesByDay rebuilds the adapter's day groups from that whole list. The host activity
 * drives edit mode, select-all and deletion, and hears selection changes back through
 * OnRefreshListener.
 */
package com.garnerix.camera.ui.fragment

import app.callback3.SortComparator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showCustomToast
import com.garnerix.base.ext.showToast
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.widgets.dialog.CalendarDialog
import com.garnerix.camera.R
import com.garnerix.camera.adapter.AlarmRecordListAdapter
import com.garnerix.camera.bean.MessageBean
import com.garnerix.camera.bean.MessageItem
import com.garnerix.camera.bean.ShowTime
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.AlarmPlayActivity
import com.garnerix.camera.ui.AlarmRecordActivity
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_alarm_record_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import obdaRio.AlarmRecordRefreshListener
import org.json.JSONArray
import java.util.ArrayList

/**
 * 消息列表
 */
class AlarmRecordListFragment : BaseFragment(), AlarmRecordListAdapter.OnSelectAllStatusListener {

    /**
     * Sent as messageFavoritesStatus 1 in both requests when it is 1, so the list and the calendar
     * marks count only starred messages.
     */
    private var type = 0 // 0 全部消息 1 标星消息

    private var deviceId: String? = null
    /**
     * Day filter bounds in epoch seconds; 0 means no filter, so neither bound is sent and the date
     * label reads as the unfiltered state.
     */
    internal var startTime = 0L
    internal var endTime = 0L

    private var calendarDialog: CalendarDialog? = null
    private var showTimes: MutableList<ShowTime>? = null

    /**
     * Notified on selection changes; cleared in onDestroyView so the host is not called after the
     * view is gone.
     */
    internal var refreshListener: OnRefreshListener? = null

    private val mAdapter: AlarmRecordListAdapter by lazy { AlarmRecordListAdapter(type, this) }

    /** The host activity reads and updates the list through this. */
    val adapter: AlarmRecordListAdapter get() = mAdapter

    /**
     * Flat list of every loaded record across pages; the adapter only ever gets grouped copies
     * built from it.
     */
    private val originList: MutableList<MessageItem> by lazy { ArrayList() }

    /**
     * Page to request next; it is only advanced after a full page arrives, so a partial page is
     * never requested twice.
     */
    private var pageNo = 1
    private val pageSize = 20

    override fun getLayoutId() = R.layout.fragment_alarm_record_list

    /**
     * The host must be an AlarmRecordActivity, otherwise the cast throws; type defaults to 0
     * without arguments.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            type = it.getInt("type", 0)
        }
        deviceId = (activity as AlarmRecordActivity).deviceId
    }

    override fun onDestroyView() {
        super.onDestroyView()
        originList.clear()
        showTimes?.clear()
        showTimes = null
        refreshListener = null
        // Pairs with the registration in initViews, so the receiver stops reloading once the view
        // is destroyed.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcast)
    }

    override fun initViews(
        rootView: View,
        savedInstanceState: Bundle?
    ) {
        // Both actions end in a reload through the broadcast receiver; action.update.read is also
        // sent by this fragment itself after removing a starred message.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(broadcast, IntentFilter().apply {
                addAction("action.update.all")
                addAction("action.update.read")
            })
        refreshLayout.setOnRefreshListener(AlarmRecordRefreshListener(this))
        refreshLayout.setOnLoadMoreListener(AlarmRecordRefreshListener(this))
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = mAdapter
        mAdapter.setEmptyView(com.garnerix.base.R.layout.view_empty_message)
        mAdapter.onAttachedToRecyclerView(rv)

        // The dialog is built once, after the counts request succeeds, and later taps just show it
        // again; a failed build leaves it null so the next tap retries.
        tv_date.setDebouncedClick {
            if (calendarDialog == null) {
                showCalendarDialog(null)
            } else {
                calendarDialog?.show()
            }
        }
    }

    override fun afterViewCreated() {
        refreshLayout.resetNoMoreData()
        resetAndLoad()
    }

    /**
     * Requests per-day message counts from January 1 of the previous year up to now, in seconds,
     * and marks those days in a CalendarDialog. Picking a day sets startTime and endTime to that
     * day's bounds, clears the loaded list and reloads from page 1.
     */
    private fun showCalendarDialog(onFailure: (() -> Unit)?) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (!NetworkUtils.isConnected()) {
                showToast("网络不可用")
                cancel()
                return@launch
            }
            try {
                val currentYear = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy")
                val preYear = currentYear.toInt() - 1
                val preYearDate = TimeUtils.string2Millis(
                    "$preYear/01/01 00:00:00",
                    "yyyy/MM/dd HH:mm:ss"
                )
                val payload = JsonObject().apply {
                    addProperty("deviceId", deviceId)
                    addProperty("startTime", preYearDate / 1000)
                    addProperty("endTime", System.currentTimeMillis() / 1000)
                    if (type == 1) {
                        addProperty("messageFavoritesStatus", 1)
                    }
                }
                showTimes = Http.getMessageCount(payload).toMutableList()

                calendarDialog = CalendarDialog(requireContext(), null) {
                    val data = String.format("%04d-%02d-%02d", it.year, it.month, it.day)
                    // Both bounds are parsed as local time and divided by 1000, so they are epoch
                    // seconds like warningTime.
                    startTime = TimeUtils.string2Millis("$data 00:00:01") / 1000
                    endTime = TimeUtils.string2Millis("$data 23:59:59") / 1000
                    originList.clear()
                    afterViewCreated()
                }
                calendarDialog?.apply {
                    show()
                    setCanceledOnTouchOutside(true)
                    setSchemeDates(showTimes?.map { it.showTime }?.toMutableList() ?: mutableListOf())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("请求失败，请稍后重试")
                onFailure?.invoke()
            } finally {
                // Cancels the launched coroutine's own job once it has finished, on success or
                // failure.
                cancel()
            }
        }
    }

    /**
     * Restarts paging; used for pull-to-refresh, broadcasts and the first load, and it drops
     * whatever pages were already loaded.
     */
    fun resetAndLoad() {
        pageNo = 1
        originList.clear()
        getRecordPage()
    }

    private fun getRecordPage() {
        val activity = activity as AlarmRecordActivity
        val msgStatus: Int? = null
        val msgFavoritesStatus = if (type == 0) null else 1
        // Launched in the activity's scope, so the request follows the activity's lifecycle rather
        // than this fragment's.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            if (!NetworkUtils.isConnected()) {
                activity.networkAvailable = false
                showToast("操作失败，请重试")
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                cancel()
                return@launch
            }
            try {
                val payload = JsonObject().apply {
                    addProperty("pageNo", pageNo)
                    addProperty("pageSize", pageSize)
                    deviceId?.let { addProperty("deviceId", it) }
                    // Subtracts 8 hours, 28800 seconds, from each bound; a startTime of 1000000 is
                    // sent as 971200.
                    if (startTime != 0L) addProperty("startTime", startTime - 60 * 60 * 8) // utc+0时间戳
                    if (endTime != 0L) addProperty("endTime", endTime - 60 * 60 * 8) // utc+0时间戳
                    msgStatus?.let { addProperty("messageStatus", it) }
                    msgFavoritesStatus?.let { addProperty("messageFavoritesStatus", it) }
                }
                val response = Http.getRecordPage(payload)

                refreshLayout.finishRefresh()
                // An empty page past the first ends load-more without touching the list; an empty
                // first page still falls through and clears the shown groups.
                if (response.current > 1 && response.records.isEmpty()) {
                    // 没有更多数据
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    // With pageSize 20, a page of 7 records marks the end of data, while a page of
                    // 20 moves pageNo to the next page so load-more fetches it.
                    if (response.records.size < pageSize) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        pageNo++
                        refreshLayout.setNoMoreData(false)
                        refreshLayout.finishLoadMore()
                    }
                    originList.addAll(response.records)
                    groupMessagesByDay(this@AlarmRecordListFragment)
                    tv_date.text = if (startTime == 0L) {
                        "全部"
                    } else {
                        TimeUtils.millis2String(startTime * 1000, "yyyy-MM-dd")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                // Failures whose message mentions a cancelled coroutine are logged without a
                // toast; any other error shows the retry message.
                if (e.message?.contains("StandaloneCoroutine was cancelled") != true && e.message?.contains("DeferredCoroutine was cancelled") != true) {
                    showToast("请求失败，请稍后重试")
                }
            } finally {
                cancel()
            }
        }
    }


    /**
     * Pull-to-refresh is disabled while editing. Leaving edit mode resets only the adapter's
     * select-all flag, not each item's selected flag.
     */
    fun setSelectMode(v: Boolean) {
        mAdapter.editMode = v
        if (!v) {
            mAdapter.selectAll = false
        }
        mAdapter.notifyDataSetChanged()
        refreshLayout.setEnabled(!v)
    }

    /**
     * Marks every item in every group, then sets the adapter flag so the header state matches.
     */
    fun selectAll(w: Boolean) {
        mAdapter.data.forEach {
            it.messageItem.forEach { i ->
                i.selected = w
            }
        }
        mAdapter.selectAll = w
        mAdapter.notifyDataSetChanged()
    }

    fun setRefreshListener(listener: OnRefreshListener?) {
        refreshListener = listener
    }

    /**
     * Deletes selected items only from the adapter's groups, not from the server or originList,
     * and drops any group left empty. The iterator allows removing groups during the loop. It then
     * reports the new selection state.
     */
    fun deleteSelectedMessages() {
        // 遍历每个MessageBean
        val iterator = mAdapter.data.iterator()
        while (iterator.hasNext()) {
            val messageBean = iterator.next() // 正确获取MessageBean引用
            // 删除messageBean中所有selected为true的messageItem
            messageBean.messageItem.apply {
                removeAll(this@apply.filter { it.selected })
            }

            // 如果messageBean的messageItem列表为空，则删除该MessageBean
            if (messageBean.messageItem.isEmpty()) {
                iterator.remove() // 使用iterator删除当前元素
            }
        }

        mAdapter.notifyDataSetChanged()
        onAllSelectChanged()
    }

    companion object {
        /**
         * Walks originList in order and starts a new group whenever an item's local calendar day
         * differs from the current group's day. Only consecutive items merge, so items of one day
         * split by another day form separate groups. Items added to a group are inserted at the
         * front and the group is sorted with SortComparator.BY_WARNING_TIME.
         */
        private fun groupMessagesByDay(fragment: AlarmRecordListFragment) {
            val groupedData = ArrayList<MessageBean>()
            if (fragment.originList.size > 0) {
                var currentGroup: MessageBean? = null
                for (i in 0 until fragment.originList.size) {
                    val currentItem = fragment.originList[i]
                    if (TimeUtils.millis2String(
                            (currentGroup?.warningTime ?: 0L) * 1000L,
                            "yyyy.MM.dd"
                        ) == TimeUtils.millis2String(
                            currentItem.warningTime * 1000L,
                            "yyyy.MM.dd"
                        )
                    ) {
                        // 时间相同，加入当前对象的messageItems，并按照warningTime倒序排序
                        groupedData[groupedData.size - 1].apply {
                            messageItem.add(0, currentItem)
                            messageItem.sortWith(SortComparator.BY_WARNING_TIME)
                        }
                    } else {
                        // 时间不同，创建一个新的MessageBean对象
                        currentGroup =
                            MessageBean(currentItem.warningTime, mutableListOf(currentItem))
                        groupedData.add(currentGroup)
                    }
                }
            }
            // Replaces the adapter's whole list, so each new page regroups everything loaded so
            // far.
            fragment.mAdapter.setList(groupedData)
        }
    }

    private val broadcast = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            // A read update reloads only the all-messages list (type 0); the starred list reloads
            // only on action.update.all.
            when (intent?.action) {
                "action.update.all" -> resetAndLoad()
                "action.update.read" -> if (type == 0) resetAndLoad()
            }
        }
    }

    override fun onItemSelected(messageId: String) {
        // An id not found in originList gives -1, which is raised to 0, so the first loaded
        // message is opened instead.
        val index = originList.indexOfFirst { it.messageId == messageId }.coerceAtLeast(0)
        startActivity(
            IntentExt.createIntent(
                requireActivity(),
                AlarmPlayActivity::class.java,
                "data" to originList[index]
            )
        )
    }

    /**
     * Removes one message from the favorites on the server by sending its id in a one-element JSON
     * array. On success it notifies other screens, drops the item locally and removes its group if
     * that leaves it empty.
     */
    override fun onCountChanged(groupPosition: Int, position: Int) {
        val activity = activity as AlarmRecordActivity
        activity.lifecycleScope.launch(Dispatchers.Main) {
            if (!NetworkUtils.isConnected()) {
                activity.networkAvailable = false
                showToast("操作失败，请重试")
                cancel()
                return@launch
            }
            activity.showLoading()
            try {
                val result =
                    Http.deleteFavoritesMessage(JSONArray().put(mAdapter.data[groupPosition].messageItem[position].messageId))
                if (result) {
                    val list = mAdapter.data[groupPosition].messageItem
                    context?.let {
                        LocalBroadcastManager.getInstance(it)
                            .sendBroadcast(
                                Intent("action.msg.delete")
                                    .putExtra("messageId", list[position].messageId)
                            )
                    }
                    // The id is read from list[position] before removeAt, since after removal that
                    // index holds the next item.
                    originList.removeAll { it.messageId == list[position].messageId }
                    list.removeAt(position)
                    mAdapter.notifyItemChanged(groupPosition)
                    if (list.size == 0) {
                        mAdapter.removeAt(groupPosition)
                    }
                    // This fragment receives this action too, so an instance with type 0 reloads
                    // from page 1.
                    LocalBroadcastManager.getInstance(this@AlarmRecordListFragment.activity as AlarmRecordActivity)
                        .sendBroadcast(Intent("action.update.read"))
                } else {
                    showCustomToast("删除失败", null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (e.message?.contains("StandaloneCoroutine was cancelled") != true && e.message?.contains("DeferredCoroutine was cancelled") != true) {
                    showToast("请求失败，请稍后重试")
                }
            } finally {
                // The loading indicator shown before the request is dismissed on every outcome,
                // including errors.
                activity.dismissLoading()
                cancel()
            }
        }

    }

    /**
     * Reports all-selected only when no item is unselected, and has-selection when at least one
     * item is selected. Groups of a selected and an unselected item give (false, true). Scanning
     * stops once both kinds are seen, and an empty list reports (false, false).
     */
    override fun onAllSelectChanged() {
        val data = mAdapter.data
        if (data.isEmpty()) {
            refreshListener?.onSelectStatusChanged(allSelectStatus = false, hasSelectedData = false)
        } else {
            var selected = false
            var unSelected = false
            for (item in data) {
                for (i in item.messageItem) {
                    if (i.selected) {
                        selected = true
                    } else {
                        unSelected = true
                    }
                }
                if (selected && unSelected) {
                    break
                }
            }
            refreshListener?.onSelectStatusChanged(!unSelected, selected)
        }
    }

    /**
     * Implemented by the host to track pull-to-refresh and the selection state reported by
     * onAllSelectChanged.
     */
    interface OnRefreshListener {
        fun onRefresh()

        fun onSelectStatusChanged(
            allSelectStatus: Boolean,
            hasSelectedData: Boolean
        )
    }
}
