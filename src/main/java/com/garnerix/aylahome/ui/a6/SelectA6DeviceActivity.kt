/*
 * Shows the devices currently in AppData.onlineDevices as a vertical list. Item clicks go to a
 * MultiListener built from this activity, the "flag" extra and 6.
 */
package com.garnerix.aylahome.ui.a6

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.SelectA6DeviceAdapter
import com.garnerix.base.common.AppData
import com.garnerix.base.ui.activity.BaseActivity
import app.callback3.MultiListener

class SelectA6DeviceActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        val fromFlag = intent.getStringExtra("flag")
        findViewById<RecyclerView>(R.id.sad_rv_device).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.sad_rv_device).adapter = deviceAdapter
        deviceAdapter.setList(AppData.onlineDevices)
        deviceAdapter.setOnItemClickListener(MultiListener(
            this,
            fromFlag,
            6
        ))
    }

    /**
     * Created at construction, so it already exists when initView attaches it and fills its list.
     */
    internal val deviceAdapter = SelectA6DeviceAdapter()

    override fun getLayoutId(): Int = R.layout.activity_select_a6_device
}
