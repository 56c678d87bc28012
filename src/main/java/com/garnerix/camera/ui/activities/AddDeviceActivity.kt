/*
 * Runs the wait while a camera joins the network. It shows a looping animation and a countdown of
 * about a minute, and it starts a connection poll through AddCameraModel whose results go to
 * BindResultObserver. When the countdown ends, it cancels the poll and opens AddDeviceFailActivity
 * with the resetDevice flag read from the intent. onDestroy cancels both the poll and the timer.
 */
package com.garnerix.camera.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.camera.R
import getScreenY.BindResultObserver
import kotlin.jvm.internal.Ref
import com.garnerix.camera.constants.CommonData
import com.garnerix.camera.viewmodels.AddCameraModel
import com.blankj.utilcode.util.ScreenUtils
import kotlinx.coroutines.Job
import org.libpag.PAGFile
import org.libpag.PAGView

class AddDeviceActivity : BaseActivity() {
    private val viewModelLazy = viewModels<AddCameraModel>()
    internal var requestJob: Job? = null
    internal var resetDevice = false

    /**
     * Runs for 60.1 s with 1 s ticks. onTick fires at start with about 60100 ms left, so the label
     * reads 60, then 59, and so on; a length of 60000 would start the label at 59.
     */
    internal val countDownTimer: CountDownTimer = object : CountDownTimer(60100, 1000) {
        override fun onFinish() {
            // Stops the poll before leaving, so no late result arrives once the failure screen
            // opens.
            requestJob?.cancel()
            cancel()
            // finish as fail
            startActivity(
                IntentExt.createIntent(
                    this@AddDeviceActivity,
                    AddDeviceFailActivity::class.java,
                    arrayOf(Pair("resetDevice", resetDevice))
                )
            )
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.tvCountDown).text = (millisUntilFinished / 1000).toString()
        }
    }

    internal fun getViewModel(): AddCameraModel {
        return viewModelLazy.value
    }

    companion object {
        const val defaultCode = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_device
    }

    override fun initView(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        findViewById<PAGView>(R.id.pagView).apply {
            val lp = layoutParams as ConstraintLayout.LayoutParams
            // The height is the screen width minus 60 dp; for example, a 1080 px wide screen at 3x
            // density gives 1080 - 180 = 900 px.
            lp.height = ScreenUtils.getAppScreenWidth() - 60.dpToPx()
        }

        resetDevice = intent.getBooleanExtra("resetDevice", false)

        if (resetDevice) {
            findViewById<NPHeaderBar>(R.id.headerBar).setTitle("网络配置")
        }

        val setupToken = intent.getStringExtra("setupToken")
        // hold on setup token
        spUtil.put("setup_token", "${setupToken}_${System.currentTimeMillis()}")

        findViewById<PAGView>(R.id.pagView).apply {
            setComposition(PAGFile.Load(assets, "set_net.pag"))
            setRepeatCount(-1)
            play()
        }

        // start count down
        countDownTimer.start()

        if (setupToken != null) {
            // The returned job is kept so that onFinish and onDestroy can cancel the poll.
            requestJob = getViewModel().getConnectResult(
                CommonData.dsn,
                CommonData.deviceSource,
                setupToken
            )

            // Only true counts as connected: the camera is then bound and named. Each false
            // result counts one 2 s poll, and after 60 s the flow gives up.
            getViewModel().connectResult.observe(this, BindResultObserver(this, setupToken, Ref.IntRef(), 0))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<PAGView>(R.id.pagView).freeCache()
        requestJob?.cancel()
        countDownTimer.cancel()
    }
}
