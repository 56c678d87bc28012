/*
 * Shows the result screen after a firmware upgrade. The boolean "flag" extra chooses between a
 * success layout and a failure layout, and both read the target and installed versions from the
 * shared DeviceOTAManager state. On success the action button closes the screen. On failure it
 * asks DeviceOTAManager.otaImpl to retry for the current device, and when that call succeeds it
 * moves on to OTAProcessingActivity.
 */
package com.garnerix.aylahome.ui.ota

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.base.common.DeviceOTAManager
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.base.widgets.component.button.ActionButton

class OTAResultActivity: BaseActivity() {
    override fun getLayoutId() = 2131492973

    override fun initViews(savedInstanceState: Bundle?) {
        // A missing extra defaults to false, so an intent without it shows the failure layout and
        // its retry button.
        val success = intent.getBooleanExtra("flag", false)

        findViewById<TextView>(R.id.tv_new_version).text = "最新版本：${DeviceOTAManager.otaVersion}"
        findViewById<TextView>(R.id.tv_current_version).text = "当前版本：${DeviceOTAManager.deviceBean.firmwareVersionOrUnknown}"

        if (success) {
            // 升级成功
            findViewById<ImageView>(R.id.iv_status).setImageResource(2131231221)
            findViewById<TextView>(R.id.tv_status_name).text = "升级成功"
            // The installed-version row is hidden on success and shown on failure, so each branch
            // sets it explicitly.
            findViewById<TextView>(R.id.tv_current_version).setVisible(false)
            findViewById<ActionButton>(R.id.btn_action).run {
                setBackgroundResource(2131230909)
                setTextColor(Color.WHITE)
                text = "完成"

                setOnClickListener { (it.context as? Activity)?.finish() }
            }
        } else {
            // 升级失败
            findViewById<ImageView>(R.id.iv_status).setImageResource(2131231220)
            findViewById<TextView>(R.id.tv_status_name).text = "升级失败"
            findViewById<TextView>(R.id.tv_current_version).setVisible(true)


            findViewById<ActionButton>(R.id.btn_action).run {
                setBackgroundResource(2131230911)
                setTextColor(getColor(2131099987))
                text = "重新升级"

                // The click is debounced so repeated taps do not start several retries; the
                // loading dialog stays up until one of the two callbacks below dismisses it.
                setDebouncedClick {
                    val loading = ProgressLoading.create(this@OTAResultActivity, "正在重试升级")
                    loading.showIfNotShowing()
                    DeviceOTAManager.otaImpl.retryUpgrade(
                        this@OTAResultActivity,
                        DeviceOTAManager.deviceBean.deviceId2,
                        {
                            loading.dismissIfShowing()
                            // Passes DELAY=true to OTAProcessingActivity, then finishes so that
                            // back navigation does not return to this failed result.
                            startActivity(
                                IntentExt.createIntent(
                                    this@OTAResultActivity,
                                    OTAProcessingActivity::class.java, extra = arrayOf("DELAY" to true)
                                )
                            )
                            finish()
                        },
                        {
                            loading.dismissIfShowing()
                            // On failure the screen stays open and the retry button can be tapped
                            // again.
                            showToast("网络请求失败，请稍后再试")
                        }
                    )
                }
            }

        }
    }
}
