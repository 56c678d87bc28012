/*
 * Runs one Bluetooth provisioning attempt for a device and shows its progress. Once Bluetooth is
 * ready, startSetup runs a chain of AylaBLEWiFiSetup calls: d, then b on the first device found,
 * then e, then f with the setup token, then a with the matching network. Each callback starts the
 * next step and replaces the single disposable the activity keeps. When the listener from
 * setConnectionToWifiListener succeeds, the server connection status is polled and the device is
 * bound to the current home, which opens the result page. Most failures, an empty step result or
 * the 120-second timer lead to stopSetup and the fail page, and that page can restart the whole
 * chain.
 */
package com.garnerix.aylahome.ui.bluetooth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import com.garnerix.base.utils.AppUtil
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.garnerix.aylahome.R
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.bean.SubNode
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservableWithoutLifecycle
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.camera.bean.BindDeviceParam
import com.garnerix.ng.lib.bootstrap.AylaBLEWiFiSetup
import com.garnerix.ng.lib.bootstrap.AylaBLEWiFiSetupDevice
import com.garnerix.ng.lib.bootstrap.AylaWifiScanResult
import com.garnerix.ng.lib.bootstrap.WifiSecurityType
import com.garnerix.ng.lib.bootstrap.common.AylaCallback
import com.garnerix.ng.lib.bootstrap.common.AylaDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import org.libpag.PAGView
import app.response.ResponseMapper
import network.setup.SetNetworkingRetryFunction
import network.setup.SetNetworkingScanListener

class SetNetworkingActivity : BluetoothBaseActivity() {

    /**
     * Taken from the "setup_token" extra. It is sent to f and to both server calls, so the device
     * and the bind request carry the same value.
     */
    private lateinit var setupToken: String

    private val api by lazy { NetWork.getInstance().createService(CommonApi::class.java) }

    private var ssid: String? = null

    private var password: String? = null

    /**
     * A new instance is made on every startSetup, and stopSetup calls c() on it and drops it.
     * Nested callbacks use ?. so a step that finishes after a stop starts nothing further.
     */
    private var wifiSetup: AylaBLEWiFiSetup? = null

    /**
     * Holds only the handle of the step that is currently running. Each callback clears it through
     * cancelDisposable before storing the handle of the next step.
     */
    private var disposable: AylaDisposable? = null

    /**
     * Guards the connection listener so that status polling and binding start at most once per
     * attempt. startSetup resets it to false.
     */
    private var apConnecting: Boolean = false

    internal var deviceName: String? = null

    private var subNode: SubNode? = null

    private var percentJob: Job? = null

    /**
     * Holds the last percent value written to the label. updateProgress uses it as the start of
     * the next animation, and the running coroutine updates it.
     */
    private var progress: Int = 0

    internal var countdownSeconds: Long = 120

    /**
     * The 100 ms beyond 120 s makes the first tick read about 120100 / 1000 = 120 rather than 119.
     * Ticks come once per second, and onFinish is reached only if stopSetup has not cancelled the
     * timer first.
     */
    private val countDownTimer = object : CountDownTimer(120000 + 100, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            countdownSeconds = millisUntilFinished / 1000
            findViewById<AppCompatTextView>(R.id.tvCountDown).text = "$countdownSeconds"
        }

        override fun onFinish() {
            goToFailPage()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_networking
    }

    override fun initView(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        findViewById<NPHeaderBar>(R.id.headerBar).leftView.setOnClickListener {
            finish()
        }
        // Bundle.getString with a default returns AppUtil.randomString(8) when the "setup_token"
        // key is missing or null. If the bundle itself is null, no field is set here.
        val bundle = intent.getBundleExtra("data")
        if (bundle != null) {
            ssid = bundle.getString("ssid")
            password = bundle.getString("password")
            deviceName = bundle.getString("name")
            setupToken = bundle.getString("setup_token", AppUtil.randomString(8))
            subNode = bundle.getParcelable("itemBean")
        }
        // When this check fails nothing starts here. Setup then begins only through
        // onReadyToProceed or onBluetoothStateChanged.
        if (checkBluetoothReady()) {
            onReadyToProceed()
        }
    }

    override fun onBluetoothStateChanged(bluetoothEnabled: Boolean) {
        // startSetup first stops any attempt already in progress, so turning Bluetooth on again
        // restarts the attempt cleanly. Turning it off ends the attempt and opens the fail page.
        if (bluetoothEnabled) {
            startSetup()
        } else {
            stopSetup(true)
        }
    }

    override fun onReadyToProceed() {
        // Loads the looping animation asset before the first attempt. A restart from the fail page
        // calls startSetup directly and does not reload it.
        findViewById<PAGView>(R.id.pagView).composition = PAGFile.Load(assets, "set_net.pag")
        findViewById<PAGView>(R.id.pagView).repeatCount = -1
        findViewById<PAGView>(R.id.pagView).play()
        startSetup()
    }

    private fun cancelDisposable() {
        val current = disposable
        // a() is called and the field cleared only when the holder exists and b() returns false.
        // Otherwise the field keeps its old value.
        if (current != null && !current.b()) {
            current.a()
            disposable = null
        }
    }

    /**
     * Steps run in this order: the timer is cancelled so onFinish cannot fire later, the current
     * step is cancelled, then the setup object is released. Passing false gives a silent reset,
     * which startSetup, onDestroy and a successful bind use.
     */
    internal fun stopSetup(shouldGoToFailPage: Boolean = true) {
        countDownTimer.cancel()
        cancelDisposable()
        wifiSetup?.c()
        wifiSetup = null
        if (shouldGoToFailPage) {
            goToFailPage()
        }

    }

    private fun goToFailPage() {
        // Stops the percent animation so the label freezes where it was. The fail page's answer
        // comes back to onActivityResult with request code 100.
        percentJob?.cancel()
        startActivityForResult(
            IntentExt.createIntent(
                this,
                SetNetworkFailActivity::class.java
            ), 100
        )
    }

    private fun startSetup() {
        // Clears any earlier timer, step and setup object without opening the fail page. This lets
        // startSetup serve both the first run and a retry.
        stopSetup(false)
        apConnecting = false
        // Starting from 0 this animates to 80 over about 30 s, at 30000 / 80 = 375 ms per step.
        updateProgress(80, 30000)
        countDownTimer.start()
        wifiSetup = AylaBLEWiFiSetup(this@SetNetworkingActivity)
        disposable = wifiSetup!!.d(5,
            SetNetworkingScanListener(this),
            object : AylaCallback<Array<AylaBLEWiFiSetupDevice>> {
                override fun onSuccess(nearbySetupDevice: Array<AylaBLEWiFiSetupDevice>) {
                    // An empty result ends the attempt through stopSetup's default, which is the
                    // fail page. Only element 0 is used when several devices come back.
                    if (nearbySetupDevice.isNullOrEmpty()) {
                        stopSetup()
                    } else {
                        cancelDisposable()
                        this@SetNetworkingActivity.disposable =
                            wifiSetup?.b(nearbySetupDevice[0], object : AylaCallback<Any> {
                                override fun a(throwable: Throwable) {
                                    stopSetup()
                                }

                                override fun onSuccess(success: Any) {
                                    cancelDisposable()
                                    this@SetNetworkingActivity.disposable =
                                        wifiSetup?.e(10,
                                            object :
                                                AylaCallback<Array<AylaWifiScanResult>> {
                                                override fun a(throwable: Throwable) {
                                                    stopSetup()
                                                }

                                                override fun onSuccess(wifiScanResults: Array<AylaWifiScanResult>) {
                                                    // The first result whose ssid equals the ssid passed
                                                    // in continues the chain. TextUtils.equals also
                                                    // treats two nulls as equal.
                                                    for (wifiScanResult in wifiScanResults) {
                                                        if (TextUtils.equals(
                                                                wifiScanResult.a.ssid,
                                                                ssid
                                                            )
                                                        ) {
                                                            cancelDisposable()
                                                            this@SetNetworkingActivity.disposable =
                                                                wifiSetup?.f(setupToken,
                                                                    object :
                                                                        AylaCallback<Any> {
                                                                        override fun onSuccess(
                                                                            success: Any
                                                                        ) {
                                                                            cancelDisposable()
                                                                            // Sends the matched result's ssid and security type,
                                                                            // not the values from the bundle, together with the
                                                                            // stored password.
                                                                            this@SetNetworkingActivity.disposable =
                                                                                wifiSetup?.a(
                                                                                    wifiScanResult.a.ssid,
                                                                                    password,
                                                                                    WifiSecurityType(
                                                                                        wifiScanResult.a.security
                                                                                    ),
                                                                                    45,
                                                                                    setConnectionToWifiListener()
                                                                                )
                                                                        }

                                                                        override fun a(
                                                                            throwable: Throwable
                                                                        ) {
                                                                            stopSetup()
                                                                        }
                                                                    })
                                                            // Returning here skips the error call below it,
                                                            // which runs only when no result matched. That error
                                                            // call goes to this callback's own a and so to
                                                            // stopSetup.
                                                            return
                                                        }
                                                    }
                                                    // 当前的wifi没有找到设备方式的wifi
                                                    a(RuntimeException("设备没有找到指定的wifi:$ssid"))
                                                }
                                            })
                                }
                            })
                    }
                }

                override fun a(throwable: Throwable) {
                    stopSetup()
                }
            })
    }

    private fun setConnectionToWifiListener(): AylaCallback<String> {
        return object : AylaCallback<String> {
            override fun onSuccess(ipAddress: String) {
                // The callback may succeed more than once, but only the first success polls the
                // server. Its string is passed as the status call's address and later as
                // bindDevice's deviceId.
                if (!apConnecting) {
                    apConnecting = true
                    // From 80 this advances 10 steps at 5000 / 10 = 500 ms each.
                    updateProgress(90, 5000)
                    // Uses source 0 when subNode is null. The result is mapped by
                    // ResponseMapper.serverConnected, and errors go through the retry function
                    // before reaching the error consumer. Work runs on the io scheduler and
                    // results are delivered on the main thread.
                    api.getDeviceConnectionStatus(ipAddress, subNode?.source ?: 0, setupToken)
                        .map(ResponseMapper.serverConnected).retryWhen(
                            SetNetworkingRetryFunction(this@SetNetworkingActivity, 0)
                        ).subscribeOn(
                            Schedulers.io()
                        ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            { bindDevice(ipAddress) },
                            SetNetworkingScanListener(this@SetNetworkingActivity)
                        )
                }
            }

            override fun a(throwable: Throwable) {
                stopSetup()
            }
        }
    }

    internal fun bindDevice(deviceId: String) {
        // From 90 this moves 9 steps at 500 / 9 = 55.56, so 55 ms each. If subNode is null no
        // request is made, and only the still-running timer ends the attempt.
        updateProgress(99, 500)
        subNode?.let { node ->
            api.bindDevice(
                BindDeviceParam(
                    deviceId,
                    node.source,
                    AppData.getCurrentHomeId(),
                    2,
                    node.getCloudValue(),
                    node.productName,
                    node.productName,
                    node.pid,
                    setupToken
                )
            ).requestObservableWithoutLifecycle(success = {
                if (it.code == 0) {
                    // Sets 100% by hand because the animation only goes as far as 99. It then
                    // resets silently so the timer cannot open the fail page after the result page
                    // has been shown.
                    percentJob?.cancel()
                    findViewById<TextView>(R.id.tv_percent).text = "100%"
                    stopSetup(false)
                    startActivity(
                        IntentExt.createIntent(
                            this@SetNetworkingActivity,
                            SetNetworkResultActivity::class.java,
                            Pair("deviceId", deviceId),
                            Pair("itemBean", subNode)
                        )
                    )
                } else {
                    // A non-zero code shows the server message, if there is one, and then goes to
                    // the fail page.
                    it.msg?.apply {
                        showToast(this)
                    }
                    stopSetup()
                }
            }, fail = {
                stopSetup()
            })
        }
    }

    // 刷新进度
    private fun updateProgress(toProgress: Int, beyondMillis: Long) {
        // Moving backward means starting again from zero. For example, a restart at 99 with target
        // 80 gives an interval of 80, and progress is reset to 0.
        val interval =
            if (toProgress < progress) toProgress else toProgress - progress
        // Returns early when the target equals the current value, which also avoids dividing by
        // zero. The running animation is left untouched in that case.
        if (interval == 0) return
        // beyondMillis 到达toProgress的时间
        val delayTime =
            BigDecimal(beyondMillis).divide(
                BigDecimal(interval),
                2,
                RoundingMode.HALF_UP
            ).toLong()
        if (toProgress < progress) {
            progress = 0
        }
        percentJob?.cancel()
        percentJob = lifecycleScope.launch {
            // The range includes the current value, so the first frame shows the number already
            // displayed. There are interval + 1 frames in total.
            for (i in progress..toProgress) {
                progress = i
                findViewById<TextView>(R.id.tv_percent).text = "$i%"
                delay(delayTime)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Setup restarts only when the fail page returns RESULT_OK; otherwise this screen closes.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // startSetup resets apConnecting, the timer and the progress target, so the retry
            // behaves like a first run.
            startSetup()
        } else if (requestCode == 100) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<PAGView>(R.id.pagView).freeCache()
        // Stops silently so that a closing screen does not open the fail page or leave the timer
        // running.
        stopSetup(false)
    }
}
