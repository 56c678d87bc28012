/*
 * Lists the online gateways that the sub-node from the "data" extra can be added to. The
 * sub-node's gatewayType picks the source. AYLA_ALI_BOTH merges AppData's nested and gateway
 * devices, and any other type uses standalone devices. Offline entries are filtered out before the
 * list reaches the adapter. Item clicks go to a MultiListener that holds this activity and the
 * sub-node.
 */
package com.garnerix.aylahome.ui.ayla

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback3.MultiListener
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.GatewaySelectAdapter
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.GatewayType
import com.garnerix.base.bean.SubNode
import com.garnerix.base.common.AppData
import com.garnerix.base.ui.activity.BaseActivity

class GatewaySelectActivity : BaseActivity() {
    val adapter = GatewaySelectAdapter()
    override fun getLayoutId(): Int {
        return 2131492942
    }
    override fun initViews(savedInstanceState: Bundle?) {
        val subNode = intent.getParcelableExtra<SubNode>("data")
        findViewById<RecyclerView>(R.id.rv_content).run {
            val mLayoutManager = LinearLayoutManager(this@GatewaySelectActivity)
            layoutManager = mLayoutManager
            // The qualifier is needed because inside run, a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@GatewaySelectActivity.adapter
        }
        val devices = mutableListOf<DeviceBean>()
        // A null subNode makes this comparison false, so it falls back to standalone devices; a
        // null list from AppData is skipped, which can leave the list empty.
        if (subNode?.gatewayType == GatewayType.AYLA_ALI_BOTH) {
            AppData.getNestedDevices()?.run { devices.addAll(this) }
            AppData.getGatewayDevices()?.run { devices.addAll(this) }
        }else {
            AppData.getStandaloneDevices()?.run { devices.addAll(this) }
        }
        // 只展示在线的网关
        adapter.setNewInstance(devices.filter { it.isOnline }.toMutableList())
        adapter.setOnItemClickListener(MultiListener(this, subNode, 7))
    }
}
