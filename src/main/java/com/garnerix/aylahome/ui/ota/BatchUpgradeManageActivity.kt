/*
 * Shows the devices whose OTA jobs have not succeeded and refreshes them by polling the API every
 * 60 seconds, with a header counting upgrading (status 1) and failed (status 2) entries. Retrying
 * an entry posts its dsn and jobId, marks the row as upgrading and restarts polling. Deleting an
 * entry removes the job and the row, recounts the header and also restarts polling. All of these
 * paths share pollJob, the lazy adapter and the loading dialog, and onDestroy cancels the poll.
 */
package com.garnerix.aylahome.ui.ota

import app.ota.ResultRunnable

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.BatchUpgradingAdapter
import com.garnerix.base.bean.BatchUpgradeInfo
import com.garnerix.base.data.api.CommonApiService
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.pollRequest
import com.garnerix.base.ext.requestWithStage
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.base.widgets.stateview.StateLayout
import com.google.gson.JsonObject
import kotlinx.coroutines.Job

class BatchUpgradeManageActivity : BaseActivity() {


    private val api: CommonApiService by lazy {
        NetWork.getApiService()
    }

    /**
     * Holds the single polling coroutine; startPolling cancels any earlier job before replacing
     * it, so poll loops never stack.
     */
    private var pollJob: Job? = null
    /**
     * Non-cancelable progress dialog, created on first use and shared by the retry and delete
     * requests.
     */
    private val loading by lazy {
        ProgressLoading.create(this, cancelable = false)
    }
    /**
     * Two %d slots that updateHeader fills in order: the upgrading count, then the failed count.
     */
    private val upgradingFormat: String = "%d个设备升级中...   %d失败"
    override fun getLayoutId(): Int {
        return R.layout.activity_batch_upgrade_mange
    }

    /**
     * The state layout stays in its loading state until the first poll succeeds and onSuccess
     * calls showContent.
     */
    override fun onPostSetup() {
        findViewById<StateLayout>(R.id.stateLayout).showLoading()
        startPolling()
    }
    override fun initView(savedInstanceState: Bundle?) {
        // Vertical scrolling is turned off on the layout manager, so the RecyclerView does not
        // scroll its own rows.
        findViewById<RecyclerView>(R.id.rv_upgrading).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The tag lets updateHeader find this view later; it shows the raw format string until the
        // first poll result arrives.
        upgradingAdapter.addHeaderView(TextView(this).apply {
            tag = "UpgradingHeader"
            text = upgradingFormat
            textSize = 14f
            includeFontPadding = false
            isSingleLine = true
            setTextColor(ContextCompat.getColor(this@BatchUpgradeManageActivity, R.color.gray_3))
            setPadding(20.dpToPx(), 10.dpToPx(), 20.dpToPx(), 10.dpToPx())
        })
        findViewById<RecyclerView>(R.id.rv_upgrading).adapter = upgradingAdapter
        upgradingAdapter.addChildClickViewIds(R.id.tv_retry)
        upgradingAdapter.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.tv_retry -> {
                    // Here i indexes adapter.data, which excludes the header, so the notify call
                    // below adds one.
                    val retryInfo = adapter.data[i] as BatchUpgradeInfo
                    val body = JsonObject().apply {
                        addProperty("dsn", retryInfo.deviceId)
                        addProperty("jobId", retryInfo.jobId)
                    }
                    requestWithStage({
                        api.retryOtaBatch(body.toString().toJsonRequestBody())
                    },onStart = {
                        loading.showIfNotShowing()
                    },onComplete = {
                        loading.dismissIfShowing()
                    }, onSuccess = {
                        upgradingAdapter.data[i].status = 1
                        // position + 1 skips the header view
                        upgradingAdapter.notifyItemChanged(i + 1, "upgradeStatus")
                        startPolling()
                    })
                }
            }
        }


    }

    private fun startPolling() {
        if (pollJob != null && pollJob?.isCancelled == false) {
            pollJob?.cancel(null)
        }
        pollJob = pollRequest(
            api = {
                api.getUnsuccessfulOtaJobs()
            },
            check = { resp ->
                runOnUiThread(ResultRunnable(this, resp, 1))
                false
            },
            interval = 60000L, onSuccess = { result ->
                upgradingAdapter.setList(result)
                updateHeader(result)
                findViewById<StateLayout>(R.id.stateLayout).showContent()
            }
        )
    }

    /**
     * Statuses other than 1 and 2 fall into neither count; statuses [1, 2, 1, 0] give 2 upgrading
     * and 1 failed. If the header is absent, the safe calls make this a no-op.
     */
    internal fun updateHeader(list: List<BatchUpgradeInfo>) {
        val upgrading = list.count { it.status == 1 }
        val upgradeFailed = list.count { it.status == 2 }
        upgradingAdapter.headerLayout?.findViewWithTag<TextView>("UpgradingHeader")?.let { headerView ->
            headerView.text = String.format(
                upgradingFormat,
                upgrading,
                upgradeFailed
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the poll so it stops calling back into a destroyed activity, then clears the
        // reference.
        if (pollJob != null && pollJob?.isCancelled == false) {
            pollJob?.cancel()
            pollJob = null
        }
    }


    /**
     * Lazy so the header setup in initView and the retry and delete callbacks all share one
     * instance; onItemAction deletes the entry's batch job.
     */
    internal val upgradingAdapter: BatchUpgradingAdapter by lazy {
        object : BatchUpgradingAdapter() {
            override fun onItemAction(info: BatchUpgradeInfo, i: Int) {
                val jobId = info.jobId
                requestWithStage({
                    api.deleteOtaBatchJob(jobId.toString())
                },onStart = {
                    loading.showIfNotShowing()
                },onComplete = {
                    loading.dismissIfShowing()
                }, onSuccess = {
                    upgradingAdapter.removeAt(i - 1)
                    updateHeader(upgradingAdapter.data)
                    startPolling()
                })

            }
        }
    }
    companion object{
        const val ZERO = 0
    }
}
