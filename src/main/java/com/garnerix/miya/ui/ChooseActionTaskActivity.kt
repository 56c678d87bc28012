/*
 * Shows the action task screen with a status bar tinted to match its background, and opens the
 * device picker when the device-control row is tapped; it loads no data itself.
 */
package com.garnerix.miya.ui

import android.os.Bundle
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.miya.R
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import kotlinx.android.synthetic.main.activity_action_task.*
import org.jetbrains.anko.startActivity

class ChooseActionTaskActivity : BaseActivity() {
    override fun setupStatusBar() {
        super.setupStatusBar()
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.bg_EAEDF0))
    }
    override fun initViews(savedInstanceState: Bundle?) {
        rl_control_device.setOnClickListener {
            startActivity<ChooseDeviceActivity>()
        }
    }
   override fun getLayoutId(): Int {
        return R.layout.activity_action_task
    }

}
