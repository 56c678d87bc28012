/*
 * Screen built on the activity_general_setting layout. Its code only sets the header's background
 * colour and its right-hand text colour, and adds no other behaviour.
 */
package com.garnerix.aylahome.ui.lightSwitch

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.garnerix.aylahome.R
import com.garnerix.base.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_general_setting.*

class UseSettingActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_general_setting

    override fun initView(savedInstanceState: Bundle?) {
        // Uses the same header background colour as the device settings screen.
        headerBar.rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_root_background))
        headerBar.rightView.setTextColor(ContextCompat.getColor(this, R.color.color_gray_a1))
    }
}
