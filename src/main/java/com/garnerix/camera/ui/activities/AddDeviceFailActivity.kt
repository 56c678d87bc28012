/*
 * Shows the failure screen reached when the connection countdown runs out. The resetDevice extra
 * picks the mode. In reset mode, the title and description change, and both the header's left view
 * and the retry button close the screen through one shared listener. Otherwise only the retry
 * button is wired, with a debounced click that also just finishes.
 */
package com.garnerix.camera.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.camera.R

class AddDeviceFailActivity : BaseActivity() {
    companion object {
        const val defaultCode = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_device_fail
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<com.garnerix.base.widgets.component.button.ActionButton>(R.id.add_device_retry)
            .setBackgroundResource(com.garnerix.base.R.drawable.component_action_button_20_bg)

        val reset = intent.getBooleanExtra("resetDevice", false)
        if (reset) {
            findViewById<NPHeaderBar>(R.id.header_bar).setTitle("网络配置")
            findViewById<TextView>(R.id.tvDesc).text = "网络配置失败，请重试"
            findViewById<NPHeaderBar>(R.id.header_bar).leftView.setOnClickListener(
                clickListener
            )
            findViewById<com.garnerix.base.widgets.component.button.ActionButton>(R.id.add_device_retry)
                .setOnClickListener(clickListener)
        } else {
            findViewById<ActionButton>(R.id.add_device_retry).setDebouncedClick {
                finish()
            }
        }
    }

    /**
     * Used only in reset mode; it is a plain listener, not a debounced one.
     */
    private val clickListener = View.OnClickListener {
        finish()
    }
}
