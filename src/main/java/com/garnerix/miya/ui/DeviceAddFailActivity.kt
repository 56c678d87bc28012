/*
 * Shows the screen for a failed device add, where the user can retry or go to the main screen.
 */
package com.garnerix.miya.ui

import android.app.Activity
import android.os.Bundle
import android.widget.Button

import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.aylahome.MainActivity
import com.garnerix.miya.R

import org.jetbrains.anko.startActivity

class DeviceAddFailActivity : BaseActivity() {
    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.daf_tv_retry).setOnClickListener {
            // Retry only returns RESULT_OK and closes, so the screen that started this one for a
            // result decides what retrying does.
            setResult(Activity.RESULT_OK)
            finish()
        }
        findViewById<Button>(R.id.daf_tv_home).setOnClickListener {
            startActivity<MainActivity>()
        }
    }

    override fun getLayoutId() = R.layout.activity_device_add_fail


}
