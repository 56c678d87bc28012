/*
 * Shows the screen for a failed binding. It plays a failure animation once and displays the reason
 * passed in the "name" extra. The caller reads RESULT_OK as a request to retry and RESULT_CANCELED
 * as the user backing out.
 */
package com.garnerix.aylahome.ui.wifi

import android.os.Bundle
import com.garnerix.aylahome.R
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_wifi_add_fail.*
import org.libpag.PAGFile

class WiFiAddFailActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_wifi_add_fail
    override fun initView(savedInstanceState: Bundle?) {
        pagView.setComposition(PAGFile.Load(assets, "bind_fail.pag"))
        pagView.setRepeatCount(1)
        pagView.play()
        waf_tv_reason.text = "原因：" + intent.getStringExtra("name")

        waf_btn_retry.setDebouncedClick {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Back press returns RESULT_CANCELED explicitly, so the caller can tell it apart from a retry.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finish()
    }
}
