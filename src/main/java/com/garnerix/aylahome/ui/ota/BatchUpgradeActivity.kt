/*
 * Shows the firmware updates that can be installed and lets the user batch-upgrade a chosen set of
 * gateways and sub-devices. Each time the screen resumes, one request loads the upgradable devices
 * into the adapter and a polling job fetches the jobs still running or failed. The ids of that
 * second list feed into the first, so those devices are marked as not selectable. The upgrade
 * button gathers the selected devices, submits their ids, then removes them and refreshes both
 * lists. Both jobs are cancelled on pause, so polling only runs while the screen is in the
 * foreground.
 */
package com.garnerix.aylahome.ui.ota

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback3.CallbackDispatcher
import app.ota.BatchUpgradeClickListener
import app.ota.ResultRunnable
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.BatchUpgradeGatewayAdapter
import com.garnerix.base.bean.BatchUpgradeInfo
import com.garnerix.base.data.api.CommonApiService
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.pollRequest
import com.garnerix.base.ext.request
import com.garnerix.base.ext.requestWithStage
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.stateview.StateLayout
import com.garnerix.camera.widget.MyDividerItemDecoration
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.Job

/**
 * The select-all label, the upgrade bar and the upgrading banner are all looked up by view id each
 * time they change, so every method here must run after the layout is set.
 */
class BatchUpgradeActivity : BaseActivity() {
    var allSelected: Boolean = false
    private val apiService: CommonApiService by lazy { NetWork.getApiService() }

    internal val upgradeAdapter = object : BatchUpgradeGatewayAdapter() {
        override fun onSubDeviceSelectionChanged(isAllChecked: Boolean, adapter: BatchUpgradeGatewayAdapter) {
            setAllSelected(isAllChecked)
        }
    }

    /**
     * The dialog is created on first use and can't be cancelled by the user, so it stays up until
     * the upgrade request's completion callback dismisses it.
     */
    private val loadingDialog: ProgressLoading by lazy { ProgressLoading.create(this, cancelable = false) }

    override fun getLayoutId(): Int {
        return R.layout.activity_batch_upgrade
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rv = findViewById<RecyclerView>(R.id.rv_upgrade_dev)
        // Vertical scrolling is turned off, so the list doesn't scroll on its own.
        rv.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val dividerItemDecoration =
            MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, false)
        dividerItemDecoration.divider = ContextCompat.getDrawable(this, R.drawable.divider_line)!!
        rv.addItemDecoration(dividerItemDecoration)
        rv.adapter = upgradeAdapter
        // The empty view is added only if the adapter has none yet.
        if (!upgradeAdapter.hasEmptyView()) {
            val emptyView =
                LayoutInflater.from(this).inflate(R.layout.rv_empty_view_layout, rv, false)
            emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.ic_no_data)
            emptyView.findViewById<TextView>(R.id.tv_tip).text = "暂无可更新固件"
            upgradeAdapter.setEmptyView(emptyView)
        }
        upgradeAdapter.setOnItemClickListener(CallbackDispatcher(this, 8))
        findViewById<ConstraintLayout>(R.id.cl_batch_upgrading)
            .setOnClickListener(BatchUpgradeClickListener(this, 0))

        findViewById<TextView>(R.id.tv_select_all)
            .setOnClickListener(BatchUpgradeClickListener(this, 1))
        val btnUpgrade = findViewById<ActionButton>(R.id.btn_upgrade)
        btnUpgrade.setDebouncedClick {
            val upgradableList = mutableListOf<BatchUpgradeInfo>()
            // If a top-level entry is upgradable itself, it is taken only when it is selected, and
            // its sub-devices are skipped. Otherwise only its selected, upgradable sub-devices are
            // taken. For example, a non-upgradable gateway with sub-devices A (selected,
            // upgradable) and B (selected, not upgradable) adds only A.
            for (info in upgradeAdapter.data) {
                if (info.upgradable) {
                    if (info.isSelected) {
                        upgradableList.add(info)
                    }
                } else {
                    info.subDevices.filter { it.isSelected && it.upgradable }
                        .run { upgradableList.addAll(this) }
                }
            }
            if (upgradableList.isEmpty()) {
                showToast("请选择需要升级的网关和设备")
                return@setDebouncedClick
            }
            requestWithStage(
                {
                    val deviceIds = upgradableList.map {
                        it.deviceId
                    }
                    // The ids are serialized as a JSON array of strings and sent as the request
                    // body.
                    apiService.batchUpgradeOta(GsonUtils.toJson(deviceIds).toString().toJsonRequestBody())
                },
                onStart = {
                    loadingDialog.showIfNotShowing()
                },
                onComplete = {
                    loadingDialog.dismissIfShowing()
                },
                onSuccess = {
                    findViewById<LinearLayout>(R.id.layout_upgrade).setVisible(false)
                    upgradableList.forEach {
                        // Submitted entries leave the list right away, before the refresh below
                        // reloads it from the server.
                        upgradeAdapter.remove(it)
                    }
                    fetchBatchUnSuccessful()
                    fetchUpgradableDevices()
                }
            )
        }
    }


    private var unSuccessfulJob: Job? = null
    fun fetchBatchUnSuccessful() {
        // Any earlier poll is cancelled first, so repeated calls from onResume and the upgrade
        // success path never leave two polls running.
        unSuccessfulJob?.cancel()
        // Polls every 60,000 ms, which is one minute; each successful response rewrites the
        // upgrading banner.
        unSuccessfulJob = pollRequest(
            { apiService.getUnsuccessfulOtaJobs() },
            { resp ->
                runOnUiThread(ResultRunnable(this, resp, 0))
                false
            },
            interval = 1 * 60 * 1000L,
            onSuccess = {
                updateUpgradingStatus(it)
            }
        )
    }

    /**
     * Holds the device ids from the latest completed poll; fetchUpgradableDevices reads it to lock
     * those devices.
     */
    val unSuccessfulList: MutableList<String> by lazy { mutableListOf<String>() }

    internal fun updateUpgradingStatus(upgradeList: List<BatchUpgradeInfo>) {
        // The list is cleared before it is filled, so ids the server no longer reports stop
        // blocking selection.
        unSuccessfulList.clear()
        unSuccessfulList.addAll(upgradeList.map { it.deviceId })
        // The description and the banner are hidden together whenever the poll returns an empty
        // list.
        findViewById<TextView>(R.id.tv_upgrading_desc).setVisible(upgradeList.isNotEmpty())
        findViewById<ConstraintLayout>(R.id.cl_batch_upgrading).setVisible(upgradeList.isNotEmpty())
        // Entries with status 1 fill the first count in the banner text and entries with status 2
        // fill the second; other status values are left out of both.
        val upgradingCount = upgradeList.count { it.status == 1 }
        val failedCount = upgradeList.count { it.status == 2 }
        findViewById<AppCompatTextView>(R.id.tv_upgrading_content).text =
            String.format("%d个设备升级中...   %d失败", upgradingCount, failedCount)
    }

    private var upgradableJob: Job? = null

    fun fetchUpgradableDevices() {
        upgradableJob?.cancel()
        // When this request fails, the select-all controls are hidden, but the content is still
        // shown so the loading state doesn't stay up.
        upgradableJob = request(
            { apiService.getUpgradableDevices() },
            onSuccess = {
                val upgradableCount =
                    it.sumOf { info ->
                        // devices already being upgraded can't be picked again
                        if (unSuccessfulList.contains(info.deviceId)) {
                            // This only covers ids reported by the last completed poll; the poll
                            // runs at the same time as this request.
                            info.selectable = false
                        }
                        // A Zigbee sub-gateway, or any gateway that can't be upgraded itself,
                        // counts once per sub-device; any other entry counts once. For example, a
                        // Zigbee sub-gateway with 3 sub-devices plus one upgradable gateway gives
                        // 4.
                        if (info.isZigbeeSubGateway() || !info.upgradable) info.subDevices.size else 1
                    }
                findViewById<TextView>(R.id.tv_upgrade).text =
                    String.format("可升级设备(%d)", upgradableCount)
                upgradeAdapter.setNewData(it.toMutableList())
                updateSelectAllState(it.isNotEmpty())
                findViewById<StateLayout>(R.id.stateLayout).showContent()
            },
            onFailure = {
                updateSelectAllState(false)
                findViewById<StateLayout>(R.id.stateLayout).showContent()
            }
        )
    }

    override fun onPause() {
        super.onPause()
        cancelJobs()
    }

    fun cancelJobs() {
        // The null check on each job is safe to skip because a null job makes the comparison
        // false. A job that has already completed is still not cancelled, so it still passes the
        // check and is cancelled and cleared.
        if (unSuccessfulJob?.isCancelled == false) {
            unSuccessfulJob?.cancel()
            unSuccessfulJob = null
        }
        if (upgradableJob?.isCancelled == false) {
            upgradableJob?.cancel()
            upgradableJob = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelJobs()
        unSuccessfulList.clear()
    }

    fun updateSelectAllState(hasUpgradable: Boolean) {
        findViewById<TextView>(R.id.tv_upgrade).setVisible(hasUpgradable)
        findViewById<TextView>(R.id.tv_select_all).setVisible(hasUpgradable)
        // A Zigbee sub-gateway counts only through its sub-devices; any other entry counts through
        // its own flag or any sub-device. Select-all is greyed out and disabled when no entry
        // qualifies.
        val hasData = upgradeAdapter.data.any {
            if (it.isZigbeeSubGateway()) it.subDevices.any { subDev -> subDev.upgradable } else it.upgradable || it.subDevices.any { subDev -> subDev.upgradable }
        }
        findViewById<TextView>(R.id.tv_select_all).apply {
            isEnabled = hasData
            setTextColor(
                ContextCompat.getColor(
                    this@BatchUpgradeActivity,
                    if (hasData) R.color.selector_tv_download else R.color.text_disable
                )
            )
        }
    }

    /**
     * Kotlin already generates a JVM setter called setAllSelected for the allSelected property.
     * Renaming this function on the JVM avoids a clash between the two signatures.
     */
    @JvmName("updateAllSelected")
    fun setAllSelected(isSelectedAll: Boolean) {
        // Selecting shows the upgrade bar at once. The label switches only when no upgradable
        // entry and no sub-device is left unselected.
        if (isSelectedAll) {
            findViewById<LinearLayout>(R.id.layout_upgrade).setVisible(true)
            val hasNotSelected = upgradeAdapter.data.any {
                ((it.upgradable && !it.isSelected)
                        || it.subDevices.firstOrNull { subDev -> !subDev.isSelected } != null)
            }
            if (!hasNotSelected) {
                allSelected = true
                findViewById<TextView>(R.id.tv_select_all).text = "全不选"
            }
            return
        }
        // Deselecting always clears the flag and resets the label. The upgrade bar is hidden only
        // when nothing at any level is still selected.
        allSelected = false
        findViewById<TextView>(R.id.tv_select_all).text = "全选"
        val hasSelected = upgradeAdapter.data.any {
            it.isSelected || it.subDevices.any { subDev ->
                subDev.isSelected
            }
        }
        if (!hasSelected) {
            findViewById<LinearLayout>(R.id.layout_upgrade).setVisible(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // The bar starts hidden and the loading state is shown until fetchUpgradableDevices shows
        // the content, on success or failure.
        findViewById<LinearLayout>(R.id.layout_upgrade).setVisible(false)
        findViewById<StateLayout>(R.id.stateLayout).showLoading()
        fetchBatchUnSuccessful()
        fetchUpgradableDevices()
    }
}
