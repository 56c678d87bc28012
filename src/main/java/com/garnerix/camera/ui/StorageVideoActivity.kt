/*
 * Shows the recordings a camera has stored for one chosen day, and lets the user pick another day,
 * see storage card status and switch the recording mode. searchVideos runs on a single background
 * thread. It pages through the camera's VOD search and polls for each page's JSON. It then clamps,
 * merges and splits the results into per-hour pieces and hands them to the adapter on success. The
 * calendar dialog is built once on the first date tap, and its marked days come from queryByMonth,
 * which caches days in recordDays and months in queriedMonths. Storage status arrives through a
 * camera callback that posts to a main-looper handler, and the recording-type switch reads and
 * writes the local_record_type parameter over Http.
 */
package com.garnerix.camera.ui

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.camera.listeners.StorageVideoListener
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.dialog.CalendarDialog
import com.garnerix.camera.R
import com.garnerix.camera.adapter.StorageVideoAdapter
import com.garnerix.camera.bean.IPCMsg
import com.garnerix.camera.bean.VideoItem
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.selvenex.ipcam.MediaFetch
import kotlinx.android.synthetic.main.activity_storage_video.*
import java.math.BigDecimal
import java.util.Date
import org.json.JSONObject
import com.garnerix.base.R as BaseR

/**
 * 录像管理
 */
class StorageVideoActivity : BaseCameraActivity(), CalendarDialog.OnCalendarListener {

    internal val mAdapter by lazy { StorageVideoAdapter() }

    /**
     * Number of records requested per VOD search page; a page shorter than this ends paging in
     * searchVideos.
     */
    private val pageSize: Short = 50
    /**
     * Only reset to 0 in onSuccess; searchVideos pages with its own local offset instead.
     */
    private var pageOffset: Short = 0

    /**
     * Millisecond time of the day picked in the calendar; starts as the time the activity was
     * created.
     */
    private var selectedDate: Long = System.currentTimeMillis()
    /**
     * Camera id from the launching intent, sent with every Http parameter call below.
     */
    internal val uid by lazy { intent.getStringExtra("id") }
    /**
     * The recording-type switch is shown only when this is true.
     */
    private val isManager by lazy { intent.getBooleanExtra("isManager", false) }
    private val today by lazy { TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd") }
    /**
     * Search window bounds in yyyyMMddHHmmss form: a day string plus 000000 and 235959 cover the
     * whole day. They are replaced whenever a calendar day is picked.
     */
    private var startTime = "$today"+"000000"
    private var endTime = "$today"+"235959"
    private var cameraDelegate: CameraControlDelegate? = null
    /**
     * Days with recordings, stored as epoch seconds at local midnight without duplicates; fed to
     * the calendar as scheme dates.
     */
    private val recordDays: MutableList<Long> = mutableListOf()
    /**
     * yyyyMM keys of months already loaded, so onDateSelected skips repeat queries.
     */
    private val queriedMonths: MutableList<String> = mutableListOf()
    /**
     * Built on the first date tap and reused afterwards.
     */
    private var calendarDialog: CalendarDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_storage_video
    }

    override fun initView(savedInstanceState: Bundle?) {
        siv_video.setVisible(isManager)
        rv.adapter = mAdapter
        mAdapter.setOnItemClickListener(StorageVideoListener(this@StorageVideoActivity))
        // The first tap loads the current month's marks before building the dialog, so its first
        // display already shows them; later taps only reshow the same dialog.
        tv_date.setDebouncedClick {
            if (calendarDialog == null) {
                launchUI(showLoading = true) {
                    // Despite the name this holds a yyyyMM month key, the form queryByMonth
                    // expects.
                    val year = TimeUtils.getSafeDateFormat("yyyyMM").format(Date(System.currentTimeMillis()))
                    queryByMonth(year)
                    // Picking a day resets the window to that whole day and calls autoRefresh,
                    // which fires the refresh listener for a new search.
                    calendarDialog = CalendarDialog(this@StorageVideoActivity, this@StorageVideoActivity) { calendar ->
                        selectedDate = calendar.timeInMillis
                        updateDateText(selectedDate)
                        val day = TimeUtils.millis2String(selectedDate, "yyyyMMdd")
                        startTime = "$day" + "000000"
                        endTime = "$day" + "235959"
                        refreshLayout.autoRefresh()
                    }
                    calendarDialog?.show()
                    calendarDialog?.setCanceledOnTouchOutside(true)
                    // Marks are pushed after show; recordDays already holds the month loaded
                    // above.
                    calendarDialog?.setSchemeDates(recordDays)
                    calendarDialog?.findViewById<AppCompatTextView>(BaseR.id.tv_legend_warn)?.text = "有录像"
                }
            } else {
                calendarDialog?.show()
            }
        }
        siv_video.setOnCheckedChangeListener(SwitchCheckListener(this, 1))
        // Only pull-to-refresh is used, since one search gathers every page, so load-more is
        // turned off.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(StorageVideoListener(this@StorageVideoActivity))
    }

    override fun onPostSetup() {
        // The intent's status string paints an initial label before the card info arrives.
        updateStorageStatus(intent.getStringExtra("data"))
        stateLayout.showLoading()
        cameraDelegate = CameraControlDelegate.instance
        // The callback can run off the main thread, so the result is posted as message 1 to the
        // main-looper handler, which parses it.
        cameraDelegate?.camera?.getSDCardInfo(object : MediaFetch.sdCardInfoCallback() {
            override fun onSDCardInfo(result: String?) {
                super.onSDCardInfo(result)
                handler.sendMessage(handler.obtainMessage(1, result))
            }
        })

        // A value of 1 means checked; otherwise the label says only activity recordings are kept.
        // The NoEvent setter keeps this from firing the switch listener.
        launchUI {
            val result = getIpcParams("local_record_type")
            val isChecked = result.value == "1"
            siv_video.setCheckedImmediatelyNoEvent(isChecked)
            siv_video.setContent(if (isChecked) "" else "当前仅保存活动录像")
        }
        updateDateText(System.currentTimeMillis())
        // Runs the first search with the default window of today.
        searchVideos()
    }

    /**
     * 查询所选日期的录像（下拉刷新也走这里）
     */
    fun searchVideos() {
        // Snapshot the window so a day picked while this search runs does not change its bounds
        // mid-paging.
        val startTime = this.startTime
        val endTime = this.endTime
        ThreadUtils.executeBySingle(object : ThreadUtils.SimpleTask<List<VideoItem>>() {
            override fun doInBackground(): List<VideoItem>? {
                val allRecords = mutableListOf<VideoItem>()
                // Local offset, so each search starts from the first page whatever the field
                // holds.
                var pageOffset: Short = 0

                // keep paging while the camera returns full pages
                var size = pageSize.toInt()
                while (size >= pageSize) {
                    // A status other than 1, including null from a missing delegate, ends paging
                    // and keeps what was gathered.
                    val status =  cameraDelegate?.VODSearch(0, startTime, endTime, pageOffset, pageSize)
                    if (status != 1) {
                        break
                    }

                    val searchBegin = System.currentTimeMillis()
                    // Polls the camera for the page result; each pass either consumes a page,
                    // sleeps 200 ms, or gives up.
                    while (!Thread.interrupted()) {
                        val data = cameraDelegate?.camera?.getVODSearchData()
                        val hasData = !data.isNullOrEmpty()
                        if (hasData) {
                            val jsonObject = JSONObject(data ?: "")
                            size = jsonObject.optInt("size")
                            // A size of 0 ends paging with the records gathered so far. A missing
                            // array returns null, so earlier pages are dropped and onSuccess receives null.
                            if (size == 0) {
                                break
                            }

                            val array = jsonObject.optJSONArray("array")
                            if (array != null) {
                                val len = array.length()
                                if (len > 0) {
                                    for (j in 0 until len) {
                                        val json = array.getJSONObject(j)
                                        // PATH is read as prefix_startMillis_endMillis.mp4; a PATH
                                        // that does not split into three parts is added unchanged.
                                        var videoPath = json.getString("PATH")

                                        val parts = videoPath?.split("_")
                                        var processedVideoPath = videoPath // 将videoPath复制到新变量
                                        if (parts != null && parts.size == 3) {
                                            val startTimestamp = parts[1].toLong()
                                            var endTimestamp = parts[2].removeSuffix(".mp4").toLong()
                                            var finalVideoPath = processedVideoPath // 使用新变量进行处理
                                            // Only a recording that ends today in the current hour
                                            // is reshaped, and its prefix is rewritten to 0.
                                            if (TimeUtils.isToday(endTimestamp)) {
                                                val curH = TimeUtils.millis2String(System.currentTimeMillis(), "HH")
                                                val startH = TimeUtils.millis2String(startTimestamp, "HH")
                                                val endH = TimeUtils.millis2String(endTimestamp, "HH")

                                                if (endH == curH) {
                                                    // Example: start 13:40, end 14:10, now 14:30 gives
                                                    // time = 14:00. So 0_(14:00)_(14:10).mp4 is added
                                                    // here, and 0_(13:40)_(14:00).mp4 is added below.
                                                    if (startH != curH) {
                                                        // split off the part recorded in the current hour
                                                        val time = TimeUtils.string2Millis("${TimeUtils.millis2String(endTimestamp, "yyyy-MM-dd ")}$endH:00:00")
                                                        finalVideoPath = "0_$time" + "_$endTimestamp" + ".mp4"
                                                        allRecords.add(
                                                            VideoItem(
                                                                finalVideoPath,
                                                                json.getString("TIME"),
                                                                json.getLong("SIZE")
                                                            )
                                                        )
                                                        // The remaining piece now ends at the hour boundary
                                                        // and is added below as a separate record.
                                                        endTimestamp = time
                                                    }
                                                    finalVideoPath = "0_$startTimestamp" + "_$endTimestamp" + ".mp4"
                                                }
                                            }
                                            videoPath = finalVideoPath // 将最终的视频路径更新为videoPath
                                        }

                                        if (videoPath != null) {
                                            allRecords.add(
                                                VideoItem(
                                                    videoPath,
                                                    json.getString("TIME"),
                                                    json.getLong("SIZE")
                                                )
                                            )
                                        }
                                    }
                                }
                                // Advances by a full page even when fewer came back; in that case
                                // paging stops anyway, since size is below pageSize.
                                pageOffset = (pageOffset + pageSize).toShort()
                                break
                            } else {
                                return null
                            }
                        }
                        // wait up to 3 seconds for the search result
                        if (System.currentTimeMillis() - searchBegin < 3000) {
                            // An interrupted sleep is logged and falls through to the timeout path
                            // below, ending paging.
                            try {
                                Thread.sleep(200)
                                continue
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }
                        // Timeout: a zero size ends the outer loop with the pages already
                        // collected.
                        size = 0
                        break
                    }
                }

                // Second pass: clamp each record to the searched day and join a record to the
                // previous one when it ends where that one starts.
                val list = mutableListOf<VideoItem>()
                var preItem: VideoItem? = null
                allRecords.forEach {
                    val strings = it.PATH.split("_")
                    var startLong = 0L
                    var endLong = 0L
                    if (strings.size == 3) {
                        // The first eight characters of the window start give the yyyyMMdd day
                        // being searched.
                        val day = startTime.take(8)
                        startLong = strings[1].toLong()
                        endLong = strings[2].removeSuffix(".mp4").toLong()
                        // A record that starts on another day is cut to midnight of its end date.
                        if (TimeUtils.millis2String(startLong, "yyyyMMdd") != day) {
                            val toDate = TimeUtils.millis2String(endLong, "yyyy-MM-dd ")
                            startLong = TimeUtils.string2Millis(toDate + "00:00:00")
                        }
                        // A record that runs past the day is cut to 23:59:59 of its start date.
                        // Records whose PATH lacks three parts keep 0 for both times.
                        if (TimeUtils.millis2String(endLong, "yyyyMMdd") != day) {
                            val toDate = TimeUtils.millis2String(startLong, "yyyy-MM-dd ")
                            endLong = TimeUtils.string2Millis(toDate + "23:59:59")
                        }
                    }

                    if (preItem == null) {
                        list.add(
                            VideoItem(
                                it.PATH,
                                startLong,
                                endLong, it.SIZE
                            )
                        )
                    } else {
                        // Compares with the second field of the previous record's PATH, its
                        // unclamped start. Example: previous 0_1000_2000.mp4 and current
                        // x_500_1000.mp4 give endLong 1000, equal to 1000, so the last entry's
                        // start becomes 500.
                        val toStrings = preItem!!.PATH.split("_")
                        val preEndLong = if (toStrings.size == 3) {
                            toStrings[1].toLong()
                        } else 0L
                        if (endLong == preEndLong) {
                            // Extends the previous entry backward instead of adding a new one, so
                            // joins happen only when records come in descending time order.
                            list.last().startTime = startLong
                        } else {
                            list.add(
                                VideoItem(
                                    it.PATH,
                                    startLong,
                                    endLong, it.SIZE
                                )
                            )
                        }
                    }
                    preItem = it
                }
                // Third pass: split any entry spanning several clock hours into one piece per
                // hour.
                val list2 = mutableListOf<VideoItem>()

                if (list.size > 0) {
                    for (i in list.indices) {
                        val item = list[i]
                        val startTime = item.startTime
                        val lastTime = item.endTime
                        val startHH = TimeUtils.millis2String(startTime, "HH")
                        val endHH = TimeUtils.millis2String(lastTime, "HH")
                        // Example: 09:20 to 11:45 keeps its PATH as 11:00 to 11:45, then adds
                        // empty-path pieces for 10:00 to 11:00 and 09:20 to 10:00.
                        if (startHH != endHH) {
                            val time = TimeUtils.millis2String(lastTime, "yyyy/MM/dd HH") + ":00:00"
                            val toLong = TimeUtils.string2Millis(time, TimeUtils.getSafeDateFormat("yyyy/MM/dd HH:mm:ss"))
                            item.startTime = toLong
                            // A piece that starts exactly on the hour boundary would be empty, so
                            // it is dropped.
                            if (item.startTime != lastTime) {
                                list2.add(item)
                            }
                            var startSecond = item.startTime
                            var beginHH = endHH
                            // walk back hour by hour from the end hour to the start hour
                            while (true) {
                                val segmentEnd = startSecond
                                if (beginHH != startHH) {
                                    // beginHH is stepped back one hour by its two digits, so 20
                                    // becomes 19, 10 becomes 09 and 05 becomes 04.
                                    var myPrefix = Integer.parseInt(beginHH.take(1))
                                    var mySuffix = Integer.parseInt(beginHH.substring(1, 2))
                                    when (myPrefix) {
                                        1 -> {
                                            if (mySuffix > 0) {
                                                mySuffix--
                                            } else {
                                                myPrefix = 0
                                                mySuffix = 9
                                            }
                                        }

                                        2 -> {
                                            if (mySuffix > 0) {
                                                mySuffix--
                                            } else {
                                                myPrefix = 1
                                                mySuffix = 9
                                            }
                                        }

                                        else -> {
                                            if (mySuffix > 0) {
                                                mySuffix--
                                            }
                                        }
                                    }
                                    beginHH = "$myPrefix" + "$mySuffix"
                                    if (beginHH != startHH) {
                                        val timestamp = "${TimeUtils.millis2String(lastTime, "yyyy/MM/dd ")}$beginHH:00:00"
                                        startSecond = TimeUtils.string2Millis(timestamp, TimeUtils.getSafeDateFormat("yyyy/MM/dd HH:mm:ss"))
                                        // Filler pieces carry an empty PATH and size 0; only the
                                        // end-hour piece keeps the original path and size.
                                        list2.add(VideoItem("", startSecond, segmentEnd, 0L))
                                        continue
                                    }
                                }
                                // The start hour's piece runs from the original start to the last
                                // boundary and is skipped if it has zero length.
                                if (startTime != segmentEnd) {
                                    list2.add(VideoItem("", startTime, segmentEnd, 0L))
                                }
                                break
                            }
                        } else {
                            // Entries within one hour pass through unchanged.
                            list2.add(item)
                        }
                    }
                }

                return list2
            }

            override fun onSuccess(result: List<VideoItem>?) {
                pageOffset = 0
                // A null result from a missing array clears the list as well.
                mAdapter.setList(result)
                rv.smoothScrollToPosition(0)
                // The empty view is inflated once and then kept by the adapter for later empty
                // results.
                if (result.isNullOrEmpty() && !mAdapter.hasEmptyView()) {
                    val emptyView = LayoutInflater.from(this@StorageVideoActivity).inflate(R.layout.layout_empty, rv, false)
                    emptyView.findViewById<TextView>(R.id.tvContent).text = "当前日期暂无录像"
                    mAdapter.setEmptyView(emptyView)
                }
            }

            // Ends the refresh spinner and the initial loading state whether or not the search
            // succeeded.
            override fun onDone() {
                super.onDone()
                refreshLayout.finishRefresh()
                stateLayout.showContent()
            }

        })
    }

    @Suppress("SameParameterValue")
    private suspend fun queryByMonth(day: String) {
        val re = getIpcParams("queryrec_bymonth_$day")
        val record = re.value
        if (record != null) {
            // each bit marks a day of the month that has recordings
            val bin = Integer.toBinaryString(record.toInt())
            val tmp = bin.trim()
            var i = 0
            tmp.forEach {
                i++
                if (it.toString() == "1") {
                    val recTime = day + if (i < 10) "0$i" else "$i"
                    // Divided by 1000, so entries are epoch seconds at local midnight of that day.
                    val toLong = TimeUtils.string2Millis(recTime, TimeUtils.getSafeDateFormat("yyyyMMdd")) / 1000
                    if (!recordDays.contains(toLong)) {
                        recordDays.add(toLong)
                    }
                }
            }
            // A month is recorded as queried only when the camera returned a value, so a null
            // reply is retried on the next selection.
            if (!queriedMonths.contains(day)) {
                queriedMonths.add(day)
            }
        }
    }

    /**
     * The argument is treated as a yyyyMM month key, the form queriedMonths holds. For an
     * unqueried month it fetches that month and pushes the whole recordDays list again.
     */
    override fun onDateSelected(date: String) {
        if (!queriedMonths.contains(date)) {
            launchUI {
                queryByMonth(date)
                calendarDialog?.setSchemeDates(recordDays)
            }
        }
    }

    internal fun setRecordType(value: String) {
        // Both a thrown error and a reply other than 1 flip the switch back, so its state matches
        // the camera.
        launchUI(onError = { refreshVideoSwitch() }) {
            val setRecordTypeRet = setRecordTypeRequest(value)
            if (setRecordTypeRet != "1") {
                showToast("操作失败")
                refreshVideoSwitch()
            }
        }
    }

    /**
     * Builds a set request for local_record_type on cam_id 0 and returns the raw reply, which
     * setRecordType compares with the string 1.
     */
    private suspend fun setRecordTypeRequest(value: String): Any? {
        val o = JSONObject()
        o.put("method", "set")
        o.put("keyword", "local_record_type")
        o.put("cam_id", 0)
        o.put("value", value)
        return Http.setIpcParam(cameraDelegate?.getServiceKey(),uid,o.toString())
    }

    /**
     * Same request shape as the setter but with method get; used for the switch state and the
     * monthly record bitmasks.
     */
    suspend fun getIpcParams(keyword: String): IPCMsg {
        val jsonObject = JSONObject()
        jsonObject.put("method", "get")
        jsonObject.put("keyword", keyword)
        jsonObject.put("cam_id", 0)
        return Http.getIPCParams(cameraDelegate?.getServiceKey(),uid,jsonObject.toString())
    }

    /**
     * Inverts the switch without firing its listener and updates the label to match the new state.
     */
    private fun refreshVideoSwitch() {
        val isChecked = siv_video.isChecked2()
        siv_video.setCheckedImmediatelyNoEvent(!isChecked)
        siv_video.setContent(if (!isChecked) "" else "当前仅保存活动录像")
    }

    fun updateDateText(date: Long) {
        // Today's date shows a fixed label; other days show yyyy.MM.dd.
        tv_date.text = if (TimeUtils.isToday(date)) "今天" else TimeUtils.millis2String(date, "yyyy.MM.dd")
    }

    /**
     * Status 1 means normal, 4 full and overwriting, and -1 a failed read; null or any other code
     * leaves the label as it was. When both sizes are 0.0, the plain normal label is shown.
     */
    fun updateStorageStatus(status: String?, freeSize: Double = 0.0, maxSize: Double = 0.0) {
    @Suppress("LocalVariableName") val tv_status = findViewById<TextView>(R.id.tv_status)
    if (status != null) {
        when (status) {
            "1" -> {
                if (freeSize == 0.0 && maxSize == 0.0) {
                    tv_status.text = "正常"
                } else {
                    tv_status.text = String.format("正常（剩余%sGB/总共%sGB）", freeSize.toString(), maxSize.toString())
                }
                tv_status.setTextColor(Color.parseColor("#47C986"))
                tv_status.background = ContextCompat.getDrawable(this, R.drawable.shape_47c986_15_stroke)
            }

            "4" -> {
                tv_status.text = "空间已满，录像覆盖保存中"
                tv_status.setTextColor(Color.parseColor("#EC2D30"))
                tv_status.background = ContextCompat.getDrawable(this, R.drawable.shape_f87820_15_stroke)
            }

            "-1" -> {
                tv_status.text = "获取失败，请稍后重试"
                tv_status.setTextColor(Color.parseColor("#A0A7B6"))
                tv_status.background = ContextCompat.getDrawable(this, R.drawable.shape_66a3aab9_15_stroke)
            }
        }
    }
}

    /**
     * Main-looper handler that turns the SD card callback result into the status label.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val sdCardInfo = msg.obj as String?
                if (!sdCardInfo.isNullOrEmpty()) {
                    val freeSize = JsonUtils.getInt(sdCardInfo, "storage_freesize")
                    val maxSize = JsonUtils.getInt(sdCardInfo, "storage_maxsize")
                    // Both sizes are divided by 1024 to two places, rounding half up, for the GB
                    // label; for example, 15000 becomes 14.65.
                    val f = BigDecimal(freeSize).divide(BigDecimal("1024"), 2, BigDecimal.ROUND_HALF_UP)
                    val m = BigDecimal(maxSize).divide(BigDecimal("1024"), 2, BigDecimal.ROUND_HALF_UP)
                    updateStorageStatus(
                        JsonUtils.getInt(sdCardInfo, "storage_flag").toString(),
                        f.toDouble(),
                        m.toDouble()
                    )
                } else {
                    // An empty or null reply shows the failed state.
                    updateStorageStatus("-1")
                }
            }
        }
    }

    override fun onDestroy() {
        // Drops queued card-info messages so none reach the views after destruction.
        handler.removeCallbacksAndMessages(null)
        cameraDelegate?.getSDCardInfo(null)
        cameraDelegate = null
        recordDays.clear()
        queriedMonths.clear()
        super.onDestroy()
    }
}
