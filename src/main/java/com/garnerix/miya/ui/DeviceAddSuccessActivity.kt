/*
 * Shows the screen for a successful device add, where the header's right view opens the main
 * screen and the button opens the category screen.
 */
package com.garnerix.miya.ui

import android.os.Bundle
import android.widget.Button

import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.aylahome.MainActivity
import com.garnerix.miya.R

import org.jetbrains.anko.startActivity

class DeviceAddSuccessActivity : BaseActivity() {
    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<NPHeaderBar>(R.id.das_headerBar).rightView.setOnClickListener {
            startActivity<MainActivity>()
        }

        findViewById<Button>(R.id.rv_to_categrory).setOnClickListener{
            startActivity<DeviceAddCategoryActivity>()
            // Finishing removes this screen from the back stack, so Back from the category screen
            // does not return here; the header shortcut to the main screen leaves it open.
            finish()
        }
    }

    override fun getLayoutId() = R.layout.activity_device_add_success

}
