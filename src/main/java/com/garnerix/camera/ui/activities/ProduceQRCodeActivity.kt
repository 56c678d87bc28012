/*
 * Builds a QR code that carries Wi-Fi credentials from the launching intent plus a fresh random
 * token, and shows it on screen. initView assembles qrContent, then resizeQrCode posts setUiMode
 * so the image is rendered only after layout has given the view a width. The bitmap is built on
 * the IO dispatcher and set back on the main thread inside the activity's own coroutine scope,
 * which onDestroy cancels. The Next button passes the same token and network data on to
 * AddDeviceActivity.
 */
package com.garnerix.camera.ui.activities

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.garnerix.base.R as BaseR
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.camera.R
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScanBase
import getScreenY.QrEnlargeClickListener
import java.security.SecureRandom
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity is its own CoroutineScope, backed by a SupervisorJob on Main, so one failed launch
 * does not cancel the others and a single cancel() stops any rendering still pending.
 */
class ProduceQRCodeActivity : BaseActivity(), CoroutineScope {

    private val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Becomes null when the netdata extra is absent, and setUiMode then passes null to the bitmap
     * builder.
     */
    internal var qrContent: String? = ""
    internal var overlayView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_produce_qrcode
    }

    override fun initView(savedInstanceState: Bundle?) {

        val netdata = intent.getStringExtra("netdata")
        val needReset = intent.getBooleanExtra("resetDevice", false)

        // Random 8-character lowercase setup token
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val random = SecureRandom()
        val randomToken = (1..8)
            .map { chars[random.nextInt(chars.length)] }
            .joinToString("")
            .lowercase()

        // QR payload: the SSID and password from netdata and the token, each Base64-encoded
        qrContent = netdata?.let {
            // Example: netdata "Home,pa,ss" splits into "Home" and "pa,ss" and gives
            // "SG9tZQ==,cGEsc3M=,<token>". Base64 output never contains commas, so a reader can
            // split the payload back into its three fields.
            buildString {
                // netdata must contain at least one comma, or parts[1] throws. It is split at the
                // first comma only, so a password that holds commas stays whole.
                val parts = it.split(",", limit = 2)

                // NO_WRAP keeps each field free of the line breaks that default Base64 encoding
                // inserts.
                val enc = Base64.encodeToString(parts[0].toByteArray(), Base64.NO_WRAP)
                val secondPart = parts[1]

                append(enc)
                append(",")
                append(Base64.encodeToString(secondPart.toByteArray(), Base64.NO_WRAP))
                append(",")
                append(Base64.encodeToString(randomToken.toByteArray(), Base64.NO_WRAP))
            }
        }

        val mode = resources.configuration.uiMode

        // Rendering is deferred through a post because the view's width is still zero during
        // initView.
        resizeQrCode()

        Glide.get(this).requestManagerRetriever.get(this)
            .load(ContextCompat.getDrawable(this, BaseR.drawable.ic_ipc_set_net))
            .into(findViewById<AppCompatImageView>(R.id.iv_set_net))

        // Underline the guide text
        findViewById<TextView>(R.id.tvGuide).paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)


        findViewById<AppCompatImageView>(R.id.qr_iv_code).setOnClickListener(
            QrEnlargeClickListener(
                this, 0
            )
        )

        findViewById<TextView>(R.id.tvGuide).setDebouncedClick {

            val GuideText = getString(R.string.no_voice_prompts)
            WiFiConnectGuideActivity.start(this, "未听到语音提示", null, GuideText)
        }

        findViewById<ActionButton>(R.id.btn_next).setDebouncedClick {

            // The token sent here is the one encoded in the QR. resetDevice is forwarded only when
            // it was true on entry.
            val intent = Intent(this@ProduceQRCodeActivity, AddDeviceActivity::class.java)
            intent.putExtra("setupToken", randomToken)
            intent.putExtra("netdata", netdata)
            if (needReset) intent.putExtra("resetDevice", true)
            startActivity(intent)
        }
    }

    private fun setUiMode() {

        launch {
            (findViewById<AppCompatImageView>(R.id.qr_iv_code).layoutParams as LinearLayout.LayoutParams).height =
                findViewById<AppCompatImageView>(R.id.qr_iv_code).width

            val bitmap = withContext(Dispatchers.IO) {
                val option = HmsBuildBitmapOption.Creator()
                    .setBitmapBackgroundColor(Color.TRANSPARENT)
                    .setBitmapMargin(0)
                    .create()

                // The same width is passed for both sides, so the bitmap is drawn at the view's
                // pixel size.
                ScanUtil.buildBitmap(
                    qrContent,
                    HmsScanBase.QRCODE_SCAN_TYPE,
                    findViewById<AppCompatImageView>(R.id.qr_iv_code).width,
                    findViewById<AppCompatImageView>(R.id.qr_iv_code).width,
                    option
                )
            }

            findViewById<AppCompatImageView>(R.id.qr_iv_code).setImageBitmap(bitmap)
        }
    }

    private fun resizeQrCode() {

        findViewById<AppCompatImageView>(R.id.qr_iv_code).post(this::setUiMode)
    }


    override fun onBackPressed() {

        // indexOfChild returns -1 once the overlay is detached. In that case, back falls through
        // to normal handling instead of being consumed.
        if (overlayView != null && findViewById<ConstraintLayout>(R.id.root_view).indexOfChild(
                overlayView!!
            ) != -1
        ) {

            findViewById<ConstraintLayout>(R.id.root_view).removeView(overlayView)

            // The status bar is shown again when the overlay is dismissed.
            BarUtils.setStatusBarVisibility(this, true)

            return
        }

        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {

        super.onConfigurationChanged(newConfig)

        // Both day and night re-render the QR at the view's current width after a theme change; an
        // undefined night mode leaves it as it is.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {

            Configuration.UI_MODE_NIGHT_NO -> resizeQrCode()

            Configuration.UI_MODE_NIGHT_YES -> resizeQrCode()
        }
    }

    override fun onDestroy() {

        super.onDestroy()
        // Cancelling the scope here keeps a pending render from setting its bitmap after the
        // activity is destroyed.
        cancel()

        overlayView = null
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
