/*
 * Lists gateways in one of two modes, chosen by AppData.hongyan_getway. With "true" it runs
 * gateway discovery and shows the found gateways that match AppData.oem_model. Otherwise it shows
 * known devices with connectTypeId 1. Tapping an item writes that gateway's fields into AppData
 * and opens the next screen. The discovery helper is kept in a field so it can be stopped on a tap
 * or on destroy.
 */
package com.garnerix.miya.ui

import android.os.Bundle
import com.garnerix.aylahome.ui.DistributionNetworkActivity
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pelvitix.top.lib_device_add.GatewayHelper
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.FastClickUtils
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.miya.R
import com.garnerix.miya.adapter.ItemBindGetwayAdapter
import com.garnerix.miya.adapter.ItemChooseGetwayAdapter
import org.jetbrains.anko.startActivity

class ChooseHongyanGetwayActivity : BaseActivity() {
    private lateinit var mAdapter: ItemChooseGetwayAdapter
    private lateinit var mbindGetWayAdapter: ItemBindGetwayAdapter


    override fun initViews(savedInstanceState: Bundle?) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = ItemChooseGetwayAdapter()
        mbindGetWayAdapter = ItemBindGetwayAdapter()

        // The flag is a string compared with "true"; any other value, including null, takes the
        // bound-gateway branch.
        if (AppData.hongyan_getway == "true") {
            findViewById<NPHeaderBar>(R.id.mHeaderBar).setTitle("发现网关")
            findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter

            discoverHelpre= GatewayHelper.DiscoverHelper(application, object : GatewayHelper.DiscoverCallback {
                override fun onDeviceFound(p0: Int, p1: MutableList<MutableMap<String, Any>>?) {
                    // A null list ends the callback. TextUtils.equals treats two nulls as equal,
                    // so a null oem_model keeps only entries without a productKey.
                    val data = (p1 ?: return).filter {
                        TextUtils.equals(AppData.oem_model, it["productKey"] as String?)
                    }
                    mAdapter.addData(data as List<Map<String, String>>)
                }

            })
            discoverHelpre?.startDiscoverGateway()

        } else {
            findViewById<NPHeaderBar>(R.id.mHeaderBar).setTitle("绑定网关")
            findViewById<RecyclerView>(R.id.recyclerview).adapter = mbindGetWayAdapter

            // Only devices with connectTypeId 1 are offered; a null AppData.devicesBean leaves the
            // list empty.
            val data = mutableListOf<DeviceListBean.DevicesBean>()
            AppData.devicesBean?.forEach {
                if (it.connectTypeId == 1){
                    data.add(it)
                }
            }

            mbindGetWayAdapter.addData(data)

        }


        mAdapter.setOnItemClickListener { adapter, view, position ->

            if (FastClickUtils.isDoubleClick()) {
                return@setOnItemClickListener
            }
            // The next screen gets these values through AppData. A missing key becomes the text
            // "null" because toString() is called on a nullable value.
            val map = adapter.data[position] as Map<String, String>
            AppData.oem_model = map["productKey"].toString()
            AppData.device_name = map["deviceName"].toString()
           startActivity<DistributionNetworkActivity>()
            // Discovery is stopped after the next screen is launched, so the user leaves with the
            // chosen gateway.
            discoverHelpre?.stopDiscoverGateway()
        }

        mbindGetWayAdapter.setOnItemClickListener { adapter, view, position ->
            if (FastClickUtils.isDoubleClick()) {
                return@setOnItemClickListener
            }
            val devicesBean = adapter.data[position] as DeviceListBean.DevicesBean
            AppData.getway_lotId = devicesBean.deviceId
            startActivity<SubHongyanGuideActivity>()
            discoverHelpre?.stopDiscoverGateway()

        }


    }


    override fun getLayoutId(): Int {
        return R.layout.found_hongyan_getway_list
    }

    /**
     * In bound mode no helper was ever created, so the null check skips the stop call there.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (discoverHelpre!=null){
            discoverHelpre?.stopDiscoverGateway()
        }


    }

    var discoverHelpre: GatewayHelper.DiscoverHelper?=null

}
