/*
 * The activity switches a gateway into join mode, polls the server for candidate devices every 3
 * seconds and shows them, then passes the listed IDs to DistributionNetworkActivity. initView
 * wires the views and calls startFindDevice. That method builds a flow whose IO stage sets the
 * join mode and loops over candidate requests. Its main-thread stages reset the UI, fill the
 * adapter and, on completion, call updateSearchResult and switch join mode off. pollJob, the two
 * timers and the adapter are shared between that flow, the lifecycle callbacks and the button
 * handlers.
 */
package com.garnerix.aylahome.ui.common

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.MultiDeviceFoundAdapter
import com.garnerix.aylahome.api.CoroutineApiService
import com.garnerix.aylahome.ui.DistributionNetworkActivity
import com.garnerix.base.bean.SubNode
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showSnackBar
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.button.ActionButton
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * 多设备搜索 Activity
 *
 * 功能：
 * 1. 通过 API 控制网关进入配网模式
 * 2. 每 3 秒轮询服务端获取候选设备列表
 * 3. 展示候选设备，点击下一步后跳转到配网流程（DistributionNetworkActivity）
 */
class MultiDeviceFoundActivity : BaseActivity() {

    // API 客户端
    private val apiService = NetWork.getInstance()
        .createService(CoroutineApiService::class.java)

    /**
     * Holds the latest non-empty candidate list; each non-empty poll replaces it whole, so "Next"
     * sends the deviceId2 values of whatever was last shown.
     */
    internal val adapter = MultiDeviceFoundAdapter()

    // 网关设备 ID
    private val gatewayDeviceId: String by lazy {
        // A missing extra yields an empty string, which is then sent as the gateway ID in every
        // request.
        intent.getStringExtra("id") ?: ""
    }

    // 子设备节点信息（网关模式）
    private val subNodeBean: SubNode? by lazy {
        // When absent, the candidate request sends an empty cloud value and the next screen
        // receives null "data".
        intent.getParcelableExtra("data")
    }

    // 30 秒倒计时（控制"下一步"按钮显示及结束前提示）
    private val countDown = CountDown(30_000L, 1000L)

    // 120 秒轮询超时倒计时，结束时取消轮询
    private val pollTimeoutTimer = object : CountDownTimer(120_000L, 1_000L) {
        override fun onFinish() {
            // The polling loop also ends on its own 120 seconds after join mode succeeds. This
            // timer starts in onStart, before the join request returns, so it usually fires
            // slightly earlier and cuts the loop short.
            if (!pollJob.isCancelled) pollJob.cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Formats the remaining time, for example 95000 ms becomes "01:35".
            findViewById<TextView>(R.id.tv_count).text =
                TimeUtils.millis2String(millisUntilFinished, "mm:ss")
        }
    }

    // 轮询协程 Job（在 onStop / onDestroy 中取消）
    private lateinit var pollJob: Job

    /**
     * Assigned in initView; startFindDevice's onStart touches it, so it must be set before the
     * first search.
     */
    private lateinit var btnNext:TextView
    override fun getLayoutId() = R.layout.activity_multi_device_found

    companion object {
        const val NO_FLAG = 0
    }

    override fun initView(savedInstanceState: Bundle?) {

        btnNext = findViewById<NPHeaderBar>(R.id.headerBar).getRightView()
        btnNext.text = "下一步"
        btnNext.setDebouncedClick {
            val list = adapter.data.map {
                it.deviceId2
            }

            // "flag" is copied from this activity's own intent and may be null.
            startActivity(
                IntentExt.createIntent(
                    this, DistributionNetworkActivity::class.java,
                    arrayOf(
                        "id" to gatewayDeviceId,
                        "data" to subNodeBean,
                        "multi_device_ids" to list,
                        "flag" to intent.getStringExtra("flag")
                    )
                )
            )
        }

        //再次搜索
        findViewById<AppCompatTextView>(R.id.tv_search_again).setDebouncedClick {
            startFindDevice()
        }

        findViewById<PAGView>(R.id.pagView)
            .setComposition(PAGFile.Load(assets, "searching.pag"))
        // A repeat count of -1 keeps the searching animation looping until updateSearchResult
        // stops it.
        findViewById<PAGView>(R.id.pagView).repeatCount = -1

        findViewById<RecyclerView>(R.id.rvDevice).layoutManager =
            object : LinearLayoutManager(this) {
                // The list never scrolls by itself vertically; all rows are laid out at once.
                override fun canScrollVertically() = false
            }
        findViewById<RecyclerView>(R.id.rvDevice).adapter = adapter

        // The first search starts once the views exist; this is also what assigns pollJob, which
        // onStop and onDestroy read.
        startFindDevice()
    }

    @FlowPreview
    fun startFindDevice() {
        // Each call assigns a new job to pollJob. The handler shows the same message as the flow's
        // catch for failures that escape it.
        pollJob = lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            showSnackBar("服务异常，请稍后重试")
        }) {

            // A cold flow: nothing is requested until collect runs below.
            val pollFlow = flow {
                // 将网关设备属性 zb_join_enable 设为 100，使网关进入配网模式
                val response = apiService.updateDeviceProperty(
                    gatewayDeviceId,
                    buildJoinModeBody("100")
                )
                emit(response)
            }.map { response ->
                if (response.code == 0) {
                    // 进入配网模式成功 → 记录轮询开始时间
                    System.currentTimeMillis()
                } else {
                    // Throwing here skips the polling stage and goes to catch and then
                    // onCompletion, so join mode is still reset.
                    throw RuntimeException("网关进入配网模式失败")
                }
            }.flatMapLatest { startTimeMs ->
                // 每 3 秒轮询一次，总时长最多 120 秒
                flow {
                    // Elapsed time is measured from join-mode success. Iterations start at about
                    // 0, 3, …, 117 s, so at most 40 requests are made, fewer if requests are slow.
                    while (System.currentTimeMillis() - startTimeMs < 120_000L) {
                        try {
                            val devicesResponse = apiService.getDeviceCandidates(
                                gatewayDeviceId,
                                subNodeBean?.currentCloudValue ?: ""
                            )
                            emit(devicesResponse)
                        } catch (_: Exception) {
                            // 单次轮询失败不影响整体流程
                        }
                        // The delay is outside the try, so cancellation is noticed here and ends
                        // the loop.
                        delay(3_000L)
                    }
                }
            }.flowOn(Dispatchers.IO)

            pollFlow
                .onStart {
                    // 开始搜索：展示搜索动画，启动倒计时
                    updateSearchResult(true, -1)
                    // This resets state from any earlier search: hides Next, starts the 120 s
                    // timer, stops the 30 s countdown and clears the list.
                    btnNext.setVisible(false)
                    pollTimeoutTimer.start()
                    countDown.cancel()
                    adapter.setList(null)
                }
                .catch {
                    // Only upstream failures reach here, such as the join-mode rejection;
                    // afterwards the flow completes normally.
                    showSnackBar("服务异常，请稍后重试")
                }
                .onCompletion {
                    // 搜索结束：展示结果
                    updateSearchResult(false, adapter.data.size)

                    // 异步退出配网模式，不阻塞 UI
                    exitGatewayJoinMode()
                }
                .collect { response ->
                    val devices = response.data?.toMutableList() ?: mutableListOf()
                    // An empty response leaves the previous list in place rather than clearing it.
                    if (devices.isNotEmpty()) {
                        btnNext.setVisible(true)
                        adapter.setList(devices)
                    }
                }
        }
    }

    /** 退出网关配网模式（异步，不阻塞 UI） */
    private fun exitGatewayJoinMode() {
        // A fresh scope not tied to the lifecycle, so the reset request still goes out after the
        // activity stops or is destroyed; errors are dropped.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                apiService.updateDeviceProperty(
                    gatewayDeviceId,
                    buildJoinModeBody("0")
                )
            } catch (_: Exception) {
            }
        }
    }

    /** 构建 zb_join_enable 属性更新请求体 */
    private fun buildJoinModeBody(value: String): RequestBody {
        // Produces JSON such as {"propertyCode":"zb_join_enable","propertyValue":"0"}.
        return JsonObject().apply {
            addProperty("propertyCode", "zb_join_enable")
            addProperty("propertyValue", value)
        }.toString().toJsonRequestBody()
    }

    /** 更新搜索结果 UI */
    fun updateSearchResult(isSearching: Boolean, foundCount: Int) {
        if (isSearching) {
            findViewById<PAGView>(R.id.pagView).play()
            findViewById<TextView>(R.id.tv_hint).setVisible(false)
        } else {
            findViewById<PAGView>(R.id.pagView).stop()

            if (foundCount == 0) {
                // The empty view is inflated once and then reused on later empty results; its
                // retry button starts a new search.
                if (adapter.hasEmptyView()) {
                    adapter.emptyLayout?.apply {
                        this.setVisible(true)
                    }
                } else {
                    val emptyView = LayoutInflater.from(this).inflate(
                        R.layout.layout_no_data, null, false
                    ).apply {
                        findViewById<ActionButton>(R.id.btn_retry).apply {
                            visibility = View.VISIBLE
                            setOnClickListener { startFindDevice() }
                        }
                        findViewById<TextView>(R.id.tv_first).apply {
                            text = "未搜索到设备，请重试"
                        }
                    }
                    adapter.setEmptyView(emptyView)
                }
                findViewById<TextView>(R.id.tv_hint).setVisible(false)
            } else {
                // With, for example, 3 devices, the text reads "已搜到3个设备", and the 30 s window to
                // tap Next begins.
                findViewById<AppCompatTextView>(R.id.tvResult).text = "已搜到${foundCount}个设备"
                findViewById<TextView>(R.id.tv_hint).apply {
                    text = "请在倒计时结束前点击下一步或重新搜索设备"
                    setVisible(true)
                }
                findViewById<TextView>(R.id.tv_countdown).setVisible(true)
                // When this finishes, CountDown.onFinish hides the Next button.
                countDown.start()
            }
        }

        // 更新各视图显示状态与约束
        val constraintSet = ConstraintSet()
        // Starts from the layout's current constraints so only the visibilities and links below
        // change when applyTo runs.
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.root_layout))
        constraintSet.setVisibility(R.id.tv_countdown, if (isSearching) View.VISIBLE else View.GONE)
        // The search-again view and these views are visible only after a search that ended with at
        // least one device.
        constraintSet.setVisibility(
            R.id.tv_search_again,
            if (!isSearching && foundCount != 0) View.VISIBLE else View.GONE
        )
        constraintSet.setVisibility(
            R.id.btnNext,
            if (!isSearching && foundCount != 0) View.VISIBLE else View.GONE
        )
        constraintSet.setVisibility(
            2131297668,
            if (!isSearching && foundCount != 0) View.VISIBLE else View.GONE
        )
        // While searching, this view sits 20 dp below tv_countdown; otherwise it sits directly
        // below btnNext with no margin.
        constraintSet.connect(
            2131297394,
            ConstraintSet.TOP,
            if (isSearching) R.id.tv_countdown else R.id.btnNext,
            ConstraintSet.BOTTOM
        )
        constraintSet.setMargin(2131297394, ConstraintSet.TOP, if (isSearching) 20.dpToPx() else 0)
        constraintSet.applyTo(findViewById(R.id.root_layout))
    }

    override fun onDestroy() {
        // The try swallows any exception from these cancels, for example if pollJob was never
        // assigned.
        try {
            pollTimeoutTimer.cancel()
            if (!pollJob.isCancelled) pollJob.cancel()
        } catch (_: Exception) {
        }
        super.onDestroy()
    }

    /** 收到新 Intent 时重新搜索 */
    @FlowPreview
    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        // getIntent is not replaced, so the lazy "id" and "data" values still come from the
        // original intent.
        startFindDevice()
    }

    override fun onStop() {
        super.onStop()
        findViewById<TextView>(R.id.tv_countdown).setVisible(false)
        // Cancelling triggers the flow's onCompletion, which updates the result UI and switches
        // join mode off. Only the retry controls or a new intent start polling again.
        if (!pollJob.isCancelled) pollJob.cancel()
        pollTimeoutTimer.cancel()
        countDown.cancel()
    }

    /**
     * An inner class so it can reach the activity's views and btnNext.
     */
    inner class CountDown(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_countdown).setVisible(false)
            btnNext.setVisible(false)
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, for example 29400 ms shows "29s".
            findViewById<TextView>(R.id.tv_countdown).text =
                "${millisUntilFinished / 1000}s"
        }
    }
}
