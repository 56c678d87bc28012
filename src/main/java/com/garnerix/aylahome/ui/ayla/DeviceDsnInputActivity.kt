/*
 * Collects a device DSN from the user and opens the matching provisioning screen. A PAG animation
 * loops while the user types. The next button rejects empty input, then routes on the "jump_type"
 * extra. "AP" first runs the DeviceBindCheck status check with the sub-node's pid and opens
 * APDistributeActivity only from its callback. Any other value opens DistributionNetworkActivity
 * directly. Both paths pass the DSN as "id" and forward the incoming "data" extra.
 */
package com.garnerix.aylahome.ui.ayla

import android.os.Bundle
import android.os.Parcelable
import com.garnerix.aylahome.R
import com.garnerix.aylahome.protocal.DeviceBindCheck
import com.garnerix.aylahome.ui.DistributionNetworkActivity
import com.garnerix.aylahome.ui.ap.APDistributeActivity
import com.garnerix.base.bean.SubNode
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.component.input.InputView
import org.libpag.PAGFile
import org.libpag.PAGView

class DeviceDsnInputActivity : BaseActivity(), DeviceBindCheck {
    override fun getLayoutId(): Int {
        return 2131492933
    }

    override fun initViews(savedInstanceState: Bundle?) {
        /// 配网动画
        findViewById<PAGView>(R.id.pagView).run {
            setComposition(PAGFile.Load(assets, "add_device.pag"))
            // Play the animation repeatedly.
            setRepeatCount(-1)
            // Start the animation.
            play()
        }
        findViewById<ActionButton>(R.id.ddi_btn_next).setDebouncedClick {
            val inputDsn = findViewById<InputView>(R.id.ddi_et_dsn).text
            // Empty input shows the field's hint as a toast and stops here, so the hint text
            // doubles as the error message.
            if (inputDsn.isEmpty()) {
                showToast(findViewById<InputView>(R.id.ddi_et_dsn).hint.toString())
            } else {
                // 如果type为AP 进入子设备配网模式
                if ("AP" == intent.getStringExtra("jump_type")) {
                    // Read as SubNode because its pid is needed for the bind check; with no extra,
                    // data is null and an empty pid is passed.
                    val data = intent.getParcelableExtra<SubNode>("data")
                    // 子设备配网需要进行检查
                    checkDeviceBindStatus(this, 0, inputDsn, data?.pid ?: "") {
                        // Runs only from the check's callback, so a failed check never opens the
                        // screen; data may be null in the intent.
                        startActivity(
                            IntentExt.createIntent(
                                this,
                                APDistributeActivity::class.java,
                                arrayOf("id" to inputDsn, "data" to data)
                            )
                        )
                    }
                }else {
                    // Read only as a generic Parcelable, since this path just forwards it without
                    // looking inside.
                    val data = intent.getParcelableExtra<Parcelable>("data")
                    startActivity(
                        IntentExt.createIntent(
                            this,
                            DistributionNetworkActivity::class.java,
                            arrayOf("id" to inputDsn, "data" to data)
                        )
                    )
                }
            }
        }
    }
}
