/*
 * Plays an animation while DeviceOTAManager reports upgrade progress for the current device. When
 * the report completes, it opens OTAResultActivity with a success flag and finishes itself, so
 * going back does not return here.
 */
package com.garnerix.aylahome.ui.ota

import android.os.Bundle
import com.garnerix.aylahome.R
import com.garnerix.base.common.DeviceOTAManager
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_ota_processing.*
import org.libpag.PAGFile

class OTAProcessingActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_ota_processing
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only the presence of "DELAY" is checked, not its value, and it sets a 30000 ms wait
        // instead of 0.
        val delayed = intent.hasExtra("DELAY")
        pagView.setComposition(PAGFile.Load(assets, "ota_processing.pag"))
        pagView.setRepeatCount(0)
        pagView.play()

        DeviceOTAManager.otaImpl.reportOtaProgress(
            this,
            DeviceOTAManager.deviceBean.deviceId2,
            if (delayed) 30000L else 0L,
            {
                // A null status counts as a failure, because the flag is true only when
                // isSucceeded() returns true.
                startActivity(IntentExt.createIntent(this, OTAResultActivity::class.java, "flag" to (it?.isSucceeded() == true)))
                finish()
            },
            {
                // An error is always shown as a failed upgrade.
                startActivity(IntentExt.createIntent(this, OTAResultActivity::class.java, "flag" to false))
                finish()
            }
        )
    }
}
