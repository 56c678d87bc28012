/*
 * Runs a timed Bluetooth scan for setup devices and shows the results in a list that does not
 * scroll. startSearch switches the view to its scanning state, starts one scan and starts a
 * two-minute countdown. Each one-second tick updates the remaining time and starts a new scan once
 * the previous one has finished, so scans repeat until the search ends. Each scan result with
 * devices replaces the list. finishScan ends the search when time runs out, when 20 or more
 * devices are found, when Bluetooth goes off or when the screen stops. The timer, the scan
 * callbacks and stopScan all share scanInProgress, scanDisposable and wifiSetup.
 */
package com.garnerix.aylahome.ui.bluetooth

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback2.CallbackHub
import app.callback3.CallbackDispatcher
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.BleSearchAdapter
import com.garnerix.base.bean.SubNode
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.touch
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.ng.lib.bootstrap.AylaBLEWiFiSetup
import com.garnerix.ng.lib.bootstrap.AylaBLEWiFiSetupDevice
import com.garnerix.ng.lib.bootstrap.common.AylaCallback
import com.garnerix.ng.lib.bootstrap.common.AylaDisposable
import com.blankj.utilcode.util.TimeUtils
import kotlinx.android.synthetic.main.activity_search_ble_device.*
import network.setup.SearchDeviceClickListener
import org.libpag.PAGFile
import org.libpag.PAGView

class SearchDeviceActivity : BluetoothBaseActivity() {
    var itemBean: SubNode? = null
    var wifiSetup: AylaBLEWiFiSetup? = null
    var scanDisposable: AylaDisposable? = null
    /**
     * True from the start of a scan until its callback runs, and the timer starts a new scan only
     * while it is false. It is left true after the device limit is reached, so no further scan
     * starts.
     */
    var scanInProgress = false

    val mAdapter: BleSearchAdapter by lazy { BleSearchAdapter() }

    /**
     * Runs for 120 s at 1 s intervals, which gives about 120 ticks. onFinish runs only if
     * finishScan has not cancelled the countdown first.
     */
    val scanTimer = object : CountDownTimer(120_000L, 1000L) {
        override fun onFinish() {
            val deviceCount = mAdapter.data.size
            finishScan(deviceCount)
            if (deviceCount == 0) {
                // With no devices, an empty view is shown. An existing one is made visible again;
                // otherwise the tips layout is inflated once, its retry button is shown and wired,
                // and the searching animation is hidden.
                if (mAdapter.hasEmptyView()) {
                    mAdapter.emptyLayout?.let {
                        it.setVisible(true)
                    }
                } else {
                    val emptyView = LayoutInflater.from(this@SearchDeviceActivity)
                        .inflate(R.layout.layout_testing_sharing_tips, rvDevice, false)
                    val emptyBtnRefresh = emptyView.findViewById<ActionButton>(R.id.htd_btn_action)
                    emptyBtnRefresh.visibility = View.VISIBLE
                    emptyBtnRefresh.setOnClickListener(
                        SearchDeviceClickListener(this@SearchDeviceActivity, 0)
                    )
                    emptyView.findViewById<TextView>(R.id.htd_tv_tips_text).text = "未搜索到设备，请重试"
                    pagView.setVisible(false)
                    mAdapter.setEmptyView(emptyView)
                }
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_count.text = TimeUtils.millis2String(millisUntilFinished, "mm:ss")
            // A new scan starts on the first tick after the previous scan finishes. A scan that
            // returns within a few seconds is therefore followed by another about a second later.
            if (!scanInProgress) {
                startScan(this@SearchDeviceActivity)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_search_ble_device

    override fun initView(bundle: Bundle?) {
        itemBean = intent.getParcelableExtra("itemBean")

        headerBar.leftView.setOnClickListener(
            SearchDeviceClickListener(this, 1)
        )

        pagView.setComposition(PAGFile.Load(assets, "searching.pag"))
        pagView.setRepeatCount(-1)

        rvDevice.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvDevice.adapter = mAdapter
        mAdapter.setOnItemClickListener(CallbackDispatcher(this, 4))

        tv_search_again.setOnClickListener(
            SearchDeviceClickListener(this, 2)
        )

        // onReadyToProceed starts the search only when the list is empty, so returning to this
        // screen keeps earlier results.
        if (checkBluetoothReady()) {
            onReadyToProceed()
        }
    }

    override fun onBluetoothStateChanged(isEnabled: Boolean) {
        if (isEnabled) {
            if (checkBluetoothReady()) {
                startSearch()
            }
        } else {
            // When Bluetooth turns off, the search ends in the completed state with zero devices.
            // That hides the result text and the search-again link even if devices are already
            // listed.
            finishScan(0)
        }
    }

    override fun onReadyToProceed() {
        if (mAdapter.data.isEmpty()) {
            startSearch()
        }
    }

    @SuppressLint("MissingPermission")
    fun startScan(context: Context) {
        // The base class maintains bluetoothEnabled. Ticks while the adapter is off do nothing,
        // and scanInProgress stays false.
        if (!bluetoothEnabled) {
            return
        }

        scanInProgress = true
        // Any earlier scan is disposed, and a fresh setup object is created for each scan.
        // stopScan releases it again.
        scanDisposable?.takeIf { !it.isDisposed }?.dispose()
        wifiSetup = AylaBLEWiFiSetup(context)

        scanDisposable = wifiSetup?.scanDevices(
            5, CallbackHub.bleScanMatcher,
            object : AylaCallback<Array<AylaBLEWiFiSetupDevice>> {
                // Both callbacks release the scan and clear scanInProgress, so the next timer tick
                // can start another scan.
                override fun a(throwable: Throwable) {
                    stopScan()
                    scanInProgress = false
                }

                override fun onSuccess(devices: Array<AylaBLEWiFiSetupDevice>) {
                    touch("scanDevices", "onSuccess, result:" + devices.size)

                    stopScan()
                    scanInProgress = false

                    // An empty result leaves the previous list unchanged.
                    if (devices.isNotEmpty()) {
                        tv_hint.setVisible(true)
                        // For example, with 23 devices scanInProgress stays true, and
                        // finishScan(23) cancels the timer and shows the limit state with 20. Only
                        // the first 20 devices are listed.
                        if (devices.size >= 20) {
                            scanInProgress = true
                            val currentDeviceCount = devices.size
                            finishScan(currentDeviceCount)
                            mAdapter.setList(devices.toList().subList(0, 20))
                        } else {
                            mAdapter.setList(devices.toList())
                        }
                    }
                }
            }
        )
    }

    fun stopScan() {
        scanDisposable?.takeIf { !it.isDisposed }?.dispose()
        wifiSetup?.release()
        wifiSetup = null
    }

    /**
     * Swaps the animation for the result views, or back again, and moves the countdown. While
     * scanning, the countdown sits 20 dp below the animation; otherwise it sits directly below the
     * result text.
     */
    fun updateScanView(isScanning: Boolean) {
        val pagView = findViewById<PAGView>(R.id.pagView)
        if (isScanning) pagView.play() else pagView.stop()

        val constraintSet = ConstraintSet()
        constraintSet.clone(root_layout)
        
        constraintSet.setVisibility(R.id.pagView, if (isScanning) View.VISIBLE else View.GONE)
        constraintSet.setVisibility(R.id.rvDevice, if (isScanning) View.GONE else View.VISIBLE)
        constraintSet.setVisibility(R.id.tvResult, if (isScanning) View.GONE else View.VISIBLE)
        
        constraintSet.connect(R.id.tv_count, ConstraintSet.TOP, if (isScanning) R.id.pagView else R.id.tvResult, ConstraintSet.BOTTOM)
        constraintSet.setMargin(R.id.tv_count, ConstraintSet.TOP, if (isScanning) 20.dpToPx() else 0)
        
        constraintSet.applyTo(root_layout)

        tv_hint.setVisible(false)
    }

    /**
     * deviceCount is used only by the completed case. With zero devices, that case hides the
     * result text and the search-again link even though the text is still set. Any value outside 0
     * to 2 changes nothing.
     */
    fun updateResultView(result: Int, deviceCount: Int) {
        when (result) {
            0 -> { // Completed
                updateScanView(false)
                if (deviceCount == 0) {
                    tvResult.setVisible(false)
                    tv_search_again.setVisible(false)
                }
                tvResult.text = String.format("已搜到%d个设备", deviceCount)
                tvResult.setTextColor(Color.parseColor("#A0A7B6"))
                tvResult.background = null
                tvResult.setPadding(0, 0, 0, 0)
            }
            1 -> { // Scanning
                updateScanView(true)
                tvResult.setTextColor(Color.parseColor("#A0A7B6"))
                tvResult.background = null
                tvResult.setPadding(0, 0, 0, 0)
            }
            2 -> { // Limit Reached
                updateScanView(false)
                tvResult.text = "已搜到20个设备，已达设备上限"
                tvResult.setTextColor(Color.parseColor("#F87820"))
                tvResult.setBackgroundResource(R.drawable.bg_date_picker)
                tvResult.setPadding(12.dpToPx(), 2.dpToPx(), 12.dpToPx(), 2.dpToPx())
            }
        }
    }

    fun startSearch() {
        updateResultView(1, 0)
        startScan(this)
        scanTimer.start()
    }

    fun finishScan(deviceCount: Int) {
        // Cancelling first keeps the countdown from firing onFinish or starting more scans. Any
        // count of 20 or more shows the limit state with 20: 25 shows the limit text, while 7
        // shows the completed count of 7.
        scanTimer.cancel()
        if (deviceCount >= 20) {
            updateResultView(2, 20)
        } else {
            updateResultView(0, deviceCount)
        }
        stopScan()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer and releases any scan before freeing the animation cache.
        scanTimer.cancel()
        stopScan()
        scanDisposable = null
        pagView.freeCache()
    }

    override fun onStop() {
        super.onStop()
        // Ends the search whenever the screen stops. onRestart in the base class then re-runs the
        // check, and a new search starts only if no devices were listed.
        finishScan(mAdapter.data.size)
    }
}
