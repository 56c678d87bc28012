/*
 * Shows a device's alarm records as a paged list under a horizontal strip of the last fifteen
 * days, with an edit mode for batch read and delete. Setup reads the device id and manager flag
 * from the intent and wires the lists, refresh layout and bottom bar; onPostSetup then fills the
 * date strip, marks days that have messages, and loads page one. Paging state lives in pageNo,
 * startTime and endTime, while editMode and allSelected drive the bottom bar and the adapter
 * payloads. Each network action runs in its own lifecycleScope coroutine on the main thread and
 * checks connectivity before calling the server.
 */
package com.garnerix.camera.ui

import app.camera.listeners.SwipeCloseClickListener
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.base.widgets.stateview.StateLayout
import com.garnerix.camera.R
import com.garnerix.camera.adapter.AlarmAdapter
import com.garnerix.camera.adapter.AlarmDateAdapter
import com.garnerix.camera.bean.MessageItem
import com.garnerix.camera.bean.ShowTime
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import app.camera.listeners.AlarmRecordListener
import common.helpers.CommonHelper
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.Date

class NewAlarmRecordActivity : BaseCameraActivity() {
    private var deviceId: String? = null
    /**
     * Set from the "isManager" extra; the edit icon in the header is only shown when this is true.
     */
    private var manager = false

    /**
     * Millisecond bounds of the day whose records are listed; onPostSetup sets them to today, and
     * a value of 0 leaves that bound out of the page request.
     */
    var startTime: Long = 0

    //时間戳
    var endTime: Long = 0
    /**
     * Next page to request, 1-based; it only advances after a full page of pageSize records
     * arrives.
     */
    private var pageNo = 1
    private val pageSize = 20
    override fun getLayoutId(): Int {
        return R.layout.activity_new_alarm_record
    }


    private val dateAdapter: AlarmDateAdapter by lazy {
        AlarmDateAdapter()
    }

    /**
     * The list has a date header view at adapter position 0, so the data index of an item is one
     * less than its adapter position; the payload notifications below add 1 for this reason.
     */
    internal val alarmAdapter: AlarmAdapter by lazy {
        object : AlarmAdapter() {
            override fun onItemClick(
                item: MessageItem,
                position: Int,
            ) {

                handleItemClick(item, position - DEFAULT_INDEX)

            }

            override fun onDeleteClick(item: MessageItem, position: Int) {
                // the header view takes the first adapter position
                showDeleteDialog(item.messageId, position - 1)
            }

        }
    }

    /**
     * Order matters: the header view is added before the adapter is attached, and the same
     * AlarmRecordListener class is registered with code 2 for the date strip, 3 for alarm rows, 0
     * for refresh and 1 for load-more.
     */
    override fun initView(savedInstanceState: Bundle?) {
        deviceId = intent.getStringExtra("deviceId")
        manager = intent.getBooleanExtra("isManager", false)
        // The edit icon starts visible only for managers, and the "done" view starts hidden until
        // setEditMode(true).
        findViewById<NPHeaderBar>(R.id.header_bar).rightImageView.setVisible(manager)
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setVisible(false)
        findViewById<RecyclerView>(R.id.rv_date).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)
        findViewById<RecyclerView>(R.id.rv_date).adapter = dateAdapter
        dateAdapter.setOnItemClickListener(AlarmRecordListener(this, 2))
        findViewById<RecyclerView>(R.id.rv_alarm).layoutManager = LinearLayoutManager(this)
        alarmAdapter.addHeaderView(
            TextView(this).apply {
                tag = "date"
                textSize = 12F
                text = String.format(
                    "%s 今天",
                    TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd"))
                includeFontPadding = false
                setTextColor(ContextCompat.getColor(this@NewAlarmRecordActivity, com.garnerix.base.R.color.font_color_4))
                setPadding(12.dpToPx(), 0, 12.dpToPx(), 0)
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.shape_neutral7_15)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    22.dpToPx()
                ).apply {
                    gravity = Gravity.CENTER
                }
            })
        findViewById<RecyclerView>(R.id.rv_alarm).adapter = alarmAdapter
        alarmAdapter.setOnItemClickListener(AlarmRecordListener(this, 3))
        findViewById<RefreshLayout>(R.id.refresh_layout).setEnableNestedScroll(false)
        findViewById<RefreshLayout>(R.id.refresh_layout).setOnRefreshListener(
            AlarmRecordListener(
                this,
                0
            )
        )
        findViewById<RefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(
            AlarmRecordListener(
                this,
                1
            )
        )
        findViewById<NPHeaderBar>(R.id.header_bar).rightImageView.setDebouncedClick{
            setEditMode(true)
        }
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setDebouncedClick{
            setEditMode(false)
        }
        findViewById<AppCompatTextView>(R.id.tvSelectAll).setDebouncedClick{
            setAllSelected(!allSelected)
        }
        findViewById<TextView>(R.id.tvRead).setDebouncedClick{
            readMessage()
        }
        findViewById<TextView>(R.id.tvDelete).setDebouncedClick{
            showDeleteDialog(isMulti = true)
        }
    }

    /**
     * Runs after initView; the state layout stays in loading until getRecordPage shows content.
     */
    override fun onPostSetup() {
        findViewById<StateLayout>(R.id.state_Layout).showLoading()
        val date = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd")
        // Today's 00:00:00 to 23:59:59 as millisecond timestamps; these fields bound the first
        // record page.
        startTime = CommonHelper.toTimestamp(date, " 00:00:00")
        endTime = CommonHelper.toTimestamp(date, " 23:59:59")

        //获取当前时间戳
        val currentTimeMillis = System.currentTimeMillis()
        val mutableList = mutableListOf<ShowTime>()
        // Builds 15 entries, today plus 14 earlier days, each 86,400,000 ms before the last; for i
        // = 14 the product is 1,209,600,000, which still fits in an Int.
        for (i in 0..14) {
            mutableList.add(ShowTime(currentTimeMillis - 24 * 60 * 60 * 1000 * i, current = i == 0))
        }
        dateAdapter.setList(mutableList)
        lifecycleScope.launch(Dispatchers.Main) {
            if (!NetworkUtils.isConnected()) {
                networkAvailable = false
                showToast("操作失败，请重试")
                // cancel() marks this coroutine cancelled and return ends it, so no request is
                // sent while offline.
                cancel()
                return@launch
            }
            try {
                // Fourteen days back, matching the oldest entry in the strip; the local startTime
                // below shadows the field, so the field keeps today's bounds.
                val fourteenDaysAgo = System.currentTimeMillis() - 14 * 24 * 60 * 60 * 1000
                val start =
                    "${TimeUtils.getSafeDateFormat("yyyy-MM-dd").format(Date(fourteenDaysAgo))} 00:00:00"
                val startTime = TimeUtils.string2Millis(start)
                val param = JsonObject()
                param.addProperty("deviceId", deviceId)
                //转成秒
                param.addProperty("startTime", startTime / 1000)
                param.addProperty("endTime", System.currentTimeMillis() / 1000)
                Http.getMessageCount(param).run {
                    val quests = map {
                        it.showTime
                    }
                    // For each strip day, any count entry whose showTime (seconds, hence the *
                    // 1000) formats to the same yyyy-MM-dd string marks that day as selected and
                    // redraws it with the "showTime" payload.
                    dateAdapter.data.forEachIndexed { index, item ->
                        val showTime =
                            TimeUtils.getSafeDateFormat("yyyy-MM-dd").format(Date(item.showTime))
                        //然后遍历time，找到对应的showTime
                        this.forEach { it ->
                            if (TimeUtils.getSafeDateFormat("yyyy-MM-dd")
                                    .format(Date(it.showTime * 1000)) == showTime
                            ) {
                                item.select = true
                                dateAdapter.notifyItemChanged(index, "showTime")
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // Only a cancellation returns here silently; an exception without a message gets
                // the toast.
                if (e.message?.contains("StandaloneCoroutine was cancelled") == true)
                    return@launch
                if (e.message?.contains("DeferredCoroutine was cancelled") == true)
                    return@launch
                showToast("请求失败，请稍后重试")
            } finally {
                // The lambda's receiver is this coroutine's own scope, so cancel() here ends only
                // this job and leaves lifecycleScope running.
                cancel()
            }
        }
        // Started right after the count request is launched; the record list does not wait for the
        // date marks.
        refreshFirstPage()
    }

    /**
     * Requests page pageNo for the current day range and either replaces the list (page 1),
     * appends to it, or stops load-more when the server has nothing further.
     */
    internal fun getRecordPage() {
        // Shared failure path: stops both refresh and load-more animations, leaves the loading
        // state, and shows the empty view with the edit icon hidden.
        val failedCallBack: (String?) -> Unit = { failedMsg ->
            findViewById<RefreshLayout>(R.id.refresh_layout).let { refreshLayout ->
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
            findViewById<StateLayout>(R.id.state_Layout).showContent()
            updateEmptyState()
        }
        lifecycleScope.launch(Dispatchers.Main) {
            if (!NetworkUtils.isConnected()) {
                networkAvailable = false
                showToast("操作失败，请重试")
                failedCallBack("-1")
                cancel()
                return@launch
            }
            try {
                JsonObject().apply {
                    addProperty("pageNo", pageNo)
                    addProperty("pageSize", pageSize)
                    if (deviceId != null) {
                        addProperty("deviceId", deviceId)
                    }
                    if (startTime != 0L) {
                        // Both bounds are sent in seconds shifted back by 28800 (8 * 60 * 60); for
                        // example 1,000,000,000,000 ms becomes 1,000,000,000 - 28,800 =
                        // 999,971,200.
                        val startSeconds = startTime / 1000 - 8 * 60 * 60
                        addProperty("startTime", startSeconds)
                    }
                    if (endTime != 0L) {
                        val endSeconds = endTime / 1000 - 8 * 60 * 60
                        addProperty("endTime", endSeconds)
                    }
                }.run {
                    val result = Http.getRecordPage(this)
                    // An empty page beyond the first only means the end was reached; the list is
                    // left as it is and pageNo does not change.
                    if (result.current > 1 && result.records.isEmpty()) {
                        //表示没有更多了
                        findViewById<RefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                    } else {
                        if (result.current == 1) {
                            // An empty first page still goes through setList so that rows from an
                            // earlier day are cleared before the empty view is shown.
                            if (result.records.isEmpty()) {
                                alarmAdapter.setList(result.records)
                                updateEmptyState()
                            } else {
                                // The edit icon is shown again only for managers who are not
                                // already editing, because updateEmptyState may have hidden it.
                                findViewById<NPHeaderBar>(R.id.header_bar).rightImageView.setVisible(
                                    manager && !editMode
                                )
                                alarmAdapter.setList(result.records)
                                findViewById<RecyclerView>(R.id.rv_alarm).scrollToPosition(0)
                            }
                        } else {
                            alarmAdapter.addData(result.records)
                        }
                        // A short page ends paging: with pageSize 20, a first page of 20 moves
                        // pageNo to 2, and if page 2 then returns 7, those 7 are appended and
                        // load-more is closed with pageNo still 2.
                        if (result.records.size < pageSize) {
                            findViewById<RefreshLayout>(R.id.refresh_layout).finishRefresh()
                            findViewById<RefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                        } else {
                            pageNo += 1
                            // Reopens load-more in case an earlier short page had closed it.
                            findViewById<RefreshLayout>(R.id.refresh_layout).setNoMoreData(false)
                            with(findViewById<RefreshLayout>(R.id.refresh_layout)) {
                                finishRefresh()
                                finishLoadMore()
                            }
                        }
                    }
                }
                findViewById<StateLayout>(R.id.state_Layout).showContent()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                if (e.message?.contains("StandaloneCoroutine was cancelled") == true) return@launch
                if (e.message?.contains("DeferredCoroutine was cancelled") == true) return@launch
                showToast("请求失败，请稍后重试")
                failedCallBack(e.message)
            } finally {
                cancel()
            }
        }
    }

    /**
     * Marks every selected row as read on the server and, on success, locally; with nothing
     * selected no request is sent and no message appears.
     */
    private fun readMessage() {
        lifecycleScope.launch(Dispatchers.Main) {
            if (!NetworkUtils.isConnected()) {
                networkAvailable = false
                showToast("操作失败，请重试")
                cancel()
                return@launch
            }
            showLoading()
            try {
                JSONArray().let { jsonArray ->
                    alarmAdapter.data.forEachIndexed { index, item ->
                        if (item.selected) {
                            jsonArray.put(item.messageId)
                        }
                    }
                    if (jsonArray.length() > 0) {
                        if (Http.readBatchMessage(jsonArray)) {
                            // Select-all is cleared before the loop, so the bottom bar drops back
                            // to its disabled look once the rows are unselected.
                            if (allSelected) {
                                allSelected = false
                                alarmAdapter.selectAll = allSelected
                                updateSelectionUi(false)
                            }
                            alarmAdapter.data.forEachIndexed { index, item ->
                                if (item.selected) {
                                    // Status 2 is the same value handleItemClick sets when a
                                    // record is opened; index + 1 skips the header view.
                                    item.status = 2
                                    item.selected = false
                                    alarmAdapter.notifyItemChanged(index + 1, "read")
                                }
                            }
                        } else {
                            showToast("操作失败")
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                if (e.message?.contains("StandaloneCoroutine was cancelled") == true) return@launch
                if (e.message?.contains("DeferredCoroutine was cancelled") == true) return@launch
                showToast("请求失败，请稍后重试")
            } finally {
                dismissLoading()
                cancel()
            }
        }
    }

    /**
     * Used for both a single row (messageId and a data position) and the bottom-bar batch delete
     * (isMulti); the defaults apply to the batch case.
     */
    private fun showDeleteDialog(
        messageId: String = "",
        position: Int = DEFAULT_INDEX,
        isMulti: Boolean = false,
    ) {
        val commonDialog = CommonDialog(this)
        commonDialog.setMessage("确认删除所选告警记录？")
        commonDialog.setMessageTextSize(16f)
        commonDialog.findViewById<TextView>(com.garnerix.base.R.id.tv_message)?.setTextAppearance(R.style.BoldText)
        // A row's own delete (not the bottom bar) slides the row closed again on cancel.
        commonDialog.setCancelClickListener(SwipeCloseClickListener(commonDialog, isMulti, this, position))
        commonDialog.setConfirmClickListener {
            // The dialog is dismissed before the request starts, so the loading view from the
            // delete call is not covered by it.
            commonDialog.dismiss()
            if (isMulti) {
                //批量删除
                batchDelete({}, true)
            } else {
                //单个删除
                deleteMessage(messageId, position, {}, true)
            }
        }
        commonDialog.show()
    }

    /**
     * Deletes all selected rows in one request and removes them from the list only if the server
     * reports success.
     */
    private fun batchDelete(
        failedCallBack: (String?) -> Unit,
        withLoading: Boolean,
    ) = lifecycleScope.launch(Dispatchers.Main) {
        if (!NetworkUtils.isConnected()) {
            networkAvailable = false
            showToast("操作失败，请重试")
            failedCallBack("-1")
            cancel()
            return@launch
        }
        try {
            if (withLoading) showLoading()
            val jsonArray = JSONArray()
            alarmAdapter.data.forEach { item ->
                if (item.selected) {
                    jsonArray.put(item.messageId)
                }
            }
            if (jsonArray.length() > 0) {
                if (Http.deleteMessage(jsonArray)) {
                    if (allSelected) {
                        allSelected = false
                        alarmAdapter.selectAll = allSelected
                        updateSelectionUi(false)
                    }
                    // The selected rows are copied into a new list first, because removing items
                    // while iterating alarmAdapter.data itself would change the list being walked.
                    val data = alarmAdapter.data.filter { it.selected == true }
                    data.forEach { alarmAdapter.remove(it) }

                } else {
                    showToast("删除失败")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e.message?.contains("StandaloneCoroutine was cancelled") == true) return@launch
            if (e.message?.contains("DeferredCoroutine was cancelled") == true) return@launch
            showToast("请求失败，请稍后重试")
            failedCallBack(e.message)
        } finally {
            if (withLoading) dismissLoading()
            cancel()
        }
    }

    /**
     * Deletes one record by id and, on success, removes the row at the given position.
     */
    private fun deleteMessage(
        messageId: String,
        position: Int,
        failedCallBack: (String?) -> Unit,
        withLoading: Boolean,
    ) = lifecycleScope.launch(Dispatchers.Main) {
        if (!NetworkUtils.isConnected()) {
            networkAvailable = false
            showToast("操作失败，请重试")
            failedCallBack("-1")
            cancel()
            return@launch
        }
        try {
            if (withLoading) showLoading()
            JSONArray().apply {
                put(messageId)
            }.let {
                if (Http.deleteMessage(it)) {
                    alarmAdapter.removeAt(position)
                } else {
                    showToast("删除失败")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e.message?.contains("StandaloneCoroutine was cancelled") == true) return@launch
            if (e.message?.contains("DeferredCoroutine was cancelled") == true) return@launch
            showToast("请求失败，请稍后重试")
            failedCallBack(e.message)
        } finally {
            if (withLoading) dismissLoading()
            cancel()
        }
    }


    /**
     * In edit mode a tap toggles the row's selection and recomputes the select-all state;
     * otherwise it opens the record for playback and marks it read.
     */
    fun handleItemClick(item: MessageItem, position: Int) {
        if (editMode) {
            item.selected = !item.selected
            alarmAdapter.notifyItemChanged(position + 1, "selected")
            // Despite the names, allITemSelected becomes true when any row is unselected, and
            // emptySelected becomes true when any row is selected.
            var allITemSelected = false
            var emptySelected = false
            alarmAdapter.data.forEachIndexed { _, temp ->
                if (temp.selected) {
                    emptySelected = true
                } else {
                    allITemSelected = true
                }
                if (emptySelected && allITemSelected) {
                    // return@forEachIndexed only leaves the current lambda call, like continue, so
                    // every row is still visited.
                    return@forEachIndexed
                }
            }

            // No unselected rows means all are selected; an empty list sets neither flag and also
            // lands here.
            if (!allITemSelected) {
                allSelected = true
                findViewById<AppCompatTextView>(R.id.tvSelectAll).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_select_all,
                    0,
                    0,
                    0
                )
                findViewById<TextView>(R.id.tvDelete).setTextColor(Color.parseColor("#EC2D30"))
                findViewById<TextView>(R.id.tvDelete).isEnabled = true
                findViewById<TextView>(R.id.tvRead).isEnabled = true
            } else {
                allSelected = false
                findViewById<AppCompatTextView>(R.id.tvSelectAll).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_unselect_all,
                    0,
                    0,
                    0
                )
                findViewById<TextView>(R.id.tvDelete).setTextColor(
                    Color.parseColor(
                        if (emptySelected) "#EC2D30" else "#4DEC2D30"
                    )
                )
                findViewById<TextView>(R.id.tvDelete).isEnabled = emptySelected
                findViewById<TextView>(R.id.tvRead).isEnabled = emptySelected
            }
            // Copied into the adapter so that rows it binds later use the same select-all state.
            alarmAdapter.selectAll = allSelected
        } else {
            //执行播放逻辑
            startActivity(
                IntentExt.createIntent(
                    this,
                    AlarmPlayActivity::class.java,
                    Pair("data", item)
                )
            )
            // The read status is only changed locally here; no server call is made for it.
            item.status = 2
            alarmAdapter.notifyItemChanged(position, "read")
        }

    }

    /**
     * Resets paging and the select-all flag before loading; the bottom bar is not redrawn here.
     */
    fun refreshFirstPage() {
        pageNo = 1
        allSelected = false
        getRecordPage()
    }


    private fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        findViewById<NPHeaderBar>(R.id.header_bar).rightImageView.setVisible(!editMode)
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setVisible(editMode)
        // The payload lets rows switch their edit look without a full rebind; the full
        // notifyDataSetChanged after adapter.editMode is set makes every row, header included,
        // bind against the new mode.
        alarmAdapter.notifyItemRangeChanged(
            DEFAULT_INDEX,
            alarmAdapter.itemCount,
            if (editMode) "edit" else "unEdit"
        )
        findViewById<RelativeLayout>(R.id.rl_edit).setVisible(editMode)
        alarmAdapter.editMode = editMode
        alarmAdapter.notifyDataSetChanged()
        // Leaving edit mode clears every selection, so no hidden selection carries over into the
        // next edit session.
        if (!editMode) {
            setAllSelected(false)
        }
    }

    /**
     * Hides the edit icon while the list is empty; the empty view is created only once and the
     * adapter shows or hides it after that.
     */
    private fun updateEmptyState() {
        findViewById<NPHeaderBar>(R.id.header_bar).rightImageView.setVisible(false)
        if (!alarmAdapter.hasEmptyView()) {
            alarmAdapter.setEmptyView(com.garnerix.base.R.layout.view_empty_message)
        }
    }

    //定义选中的逻辑
    fun setAllSelected(selectAll: Boolean) {

        allSelected = selectAll
        updateSelectionUi(selectAll)
        alarmAdapter.notifyItemRangeChanged(
            DEFAULT_INDEX,
            alarmAdapter.itemCount,
            if (selectAll) "selectedAll" else "unSelectedAll"
        )
    }

    //选择所有
    fun updateSelectionUi(selectAll: Boolean) {
        findViewById<AppCompatTextView>(R.id.tvSelectAll).setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (selectAll) R.drawable.ic_select_all else R.drawable.ic_unselect_all,
            0,
            0,
            0
        )
        val hasItem = alarmAdapter.data.isNotEmpty()
        findViewById<TextView>(R.id.tvDelete).setTextColor(
            Color.parseColor(
                if (selectAll && hasItem) {
                    "#EC2D30"
                } else {
                    "#4DEC2D30"
                }
            )
        )
        findViewById<TextView>(R.id.tvDelete).isEnabled = selectAll && hasItem
        findViewById<TextView>(R.id.tvRead).isEnabled = selectAll && hasItem
    }


    @JvmField
    var editMode = false
    @JvmField
    var allSelected = false

    companion object {
        /**
         * Zero offset used as the start of the payload ranges and as the default position;
         * position - DEFAULT_INDEX in onItemClick leaves the position unchanged.
         */
        const val DEFAULT_INDEX = 0
    }
}
