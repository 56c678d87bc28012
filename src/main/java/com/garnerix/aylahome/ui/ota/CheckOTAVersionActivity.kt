/*
 * Shows the device's current firmware version and, depending on DeviceOTAManager's otaVersion,
 * either an upgrade button or a check-for-updates button. initView fills in the device fields,
 * picks the button mode with refreshContent, then asks checkUpgradeStatus for any OTA status
 * already recorded. checkUpgradeStatus opens the processing screen while an upgrade runs, the
 * result screen once one has ended, and otherwise calls a fallback supplied by its caller. The
 * upgrade button reuses this check, so a new upgrade is requested only when no status exists. All
 * device and version state is read from the shared DeviceOTAManager.
 */
package com.garnerix.aylahome.ui.ota

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.garnerix.aylahome.R
import com.garnerix.base.bean.OTAStatus
import com.garnerix.base.common.DeviceOTAManager
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.ProgressLoading
import kotlinx.android.synthetic.main.activity_check_ota_version.*

class CheckOTAVersionActivity : BaseActivity() {

    // Created on first use and shared by checkUpgradeStatus and the upgrade callbacks.
    private val loading: ProgressLoading by lazy {
        ProgressLoading.create(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_check_ota_version
    }

    override fun initView(savedInstanceState: Bundle?) {
        iv_device.loadImageWithDefaults(DeviceOTAManager.deviceBean.imageUrl)
        tv_device_name.text = DeviceOTAManager.deviceBean.deviceName2
        tv_current_version.text =
            "当前版本：" + DeviceOTAManager.deviceBean.firmwareVersionOrUnknown

        refreshContent()
        // On first open the fallback only hides the spinner, while the upgrade button passes a
        // fallback that starts the upgrade.
        checkUpgradeStatus { loading.dismissIfShowing() }
    }

    // The spinner is shown here and hidden in every branch except onNoStatus, so each fallback
    // must dismiss it itself.
    private fun checkUpgradeStatus(onNoStatus: () -> Unit) {
        loading.showIfNotShowing()
        DeviceOTAManager.otaImpl.observeOtaStatus(
            this,
            DeviceOTAManager.deviceBean.deviceId2,
            {
                when {
                    // A null status and OTAStatus.NULL both mean no upgrade is recorded, so the
                    // caller decides what happens next.
                    it == null || it == OTAStatus.NULL -> {
                        onNoStatus()
                    }

                    it.isInProgress() -> {
                        loading.dismissIfShowing()
                        startActivity(IntentExt.createIntent(this, OTAProcessingActivity::class.java))
                    }

                    else -> {
                        loading.dismissIfShowing()
                        startActivity(
                            IntentExt.createIntent(this, OTAResultActivity::class.java, "flag" to it.isSucceeded())
                        )
                    }
                }
            },
            {
                // The error callback only hides the spinner and stays on this screen.
                loading.dismissIfShowing()
            })
    }

    private fun refreshContent() {
        // This is an inequality test, not an ordering, so any different non-empty version counts
        // as new. For example, current "1.0.2" with otaVersion "1.0.3" takes this branch, and so
        // does otaVersion "1.0.1", while an empty otaVersion takes the else branch.
        if (DeviceOTAManager.otaVersion.isNotEmpty() && DeviceOTAManager.otaVersion != DeviceOTAManager.deviceBean.firmwareVersionOrUnknown) {
            tv_tip.text = "发现新版本"
            tv_tip.background = ColorDrawable(getColor(2131099986))
            tv_tip.setTextColor(getColor(2131099987))

            tv_new_version.setVisible(true)
            tv_new_version.text =
                "最新版本：" + DeviceOTAManager.otaVersion
            btn_action.text = "立即升级"
            tv_upgrade_tip.setVisible(true)
            // Checking the status first means an upgrade that is already running or finished opens
            // its own screen instead of being requested again.
            btn_action.setDebouncedClick {
                checkUpgradeStatus {
                    DeviceOTAManager.otaImpl.checkOtaUpdate(
                        this@CheckOTAVersionActivity,
                        DeviceOTAManager.deviceBean.deviceId2,
                        {
                            // The "DELAY" extra makes OTAProcessingActivity wait 30000 ms before
                            // it reports progress.
                            loading.dismissIfShowing()
                            startActivity(
                                IntentExt.createIntent(this, OTAProcessingActivity::class.java, "DELAY" to true)
                            )
                        },
                        {
                            loading.dismissIfShowing()
                            // 720000: the bound gateway has to be upgraded first
                            if (it?.errorCode == 720000) {
                                showCheckGatewayDialog()
                            } else {
                                showToast("网络请求失败，请稍后再试")
                            }
                        }
                    )
                }
            }
        } else {
            tv_tip.text = "已是最新版本"
            tv_tip.background = null
            tv_tip.setTextColor(getColor(2131099862))

            btn_action.text = "检查更新"
            tv_upgrade_tip.setVisible(false)
            btn_action.setDebouncedClick {
                // This uses its own dialog, not the shared loading spinner.
                val dialog = ProgressLoading.create(this, "正在检查更新").apply { showIfNotShowing() }
                DeviceOTAManager.startUpgrade(this, {
                    dialog.dismissIfShowing()
                    // A null or empty result means there is nothing newer; otherwise
                    // refreshContent runs again so the screen follows DeviceOTAManager.otaVersion.
                    if (it.isNullOrEmpty()) {
                        showToast("当前已是最新版本")
                    } else {
                        refreshContent()
                    }
                }, {
                    // On failure the dialog closes with no message.
                    dialog.dismissIfShowing()
                })
            }
        }
    }

    private fun showCheckGatewayDialog() {
        val dialog = CommonDialog(this)
        dialog.setTitleText("提示")
        dialog.setContentText("检测到设备所绑定的网关版本有更新，请先对网关升级")
        dialog.hideCancelButton()
        dialog.setConfirmText("我知道了")
        // The cancel button is hidden, so confirming closes both the dialog and this screen.
        dialog.setConfirmClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.show()
    }

    companion object {

        const val ZERO = 0
    }
}
