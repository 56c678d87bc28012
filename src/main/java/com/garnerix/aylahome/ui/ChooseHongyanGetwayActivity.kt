/*
 * Lets the user choose a gateway for the SubNode passed in the "data" extra, with the screen's
 * mode chosen by that node's factory-and-type. For ALI_GATEWAY it shows the discovery adapter and
 * starts a GatewayHelper.DiscoverHelper that reports to a GatewayDiscoverListener. For any other
 * type, and also when the extra is missing, it fills the bind adapter with devices from
 * AppData.deviceList. Discovery started here is stopped again in onDestroy.
 */
package com.garnerix.aylahome.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.GatewayDiscoverListener
import pelvitix.top.lib_device_add.GatewayHelper
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.ItemBindGetwayAdapter
import com.garnerix.aylahome.adapter.ItemChooseGetwayAdapter
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceFactoryAndType
import com.garnerix.base.bean.SubNode
import com.garnerix.base.common.AppData
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.TempUtils
import kotlinx.android.synthetic.main.activity_choose_hongyan_getway.*

class ChooseHongyanGetwayActivity : BaseActivity() {

    internal lateinit var mAdapter: ItemChooseGetwayAdapter

    private lateinit var mBindGetWayAdapter: ItemBindGetwayAdapter

    // Set only in the ALI_GATEWAY branch; the bind mode leaves it null, so onDestroy's safe call
    // skips stopping there.
    internal var discoverHelper: GatewayHelper.DiscoverHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_hongyan_getway
    }

    override fun initView(savedInstanceState: Bundle?) {
        val subNode = intent.getParcelableExtra<SubNode>("data")
        recyclerview.layoutManager = LinearLayoutManager(this@ChooseHongyanGetwayActivity)
        // The title is "Discover gateway" for ALI_GATEWAY and "Bind gateway" otherwise; a null
        // subNode goes to the bind case because null never equals the enum value.
        val trans = if (subNode?.deviceFactoryAndType == DeviceFactoryAndType.ALI_GATEWAY) {
            "发现网关"
        } else {
            "绑定网关"
        }
        mAdapter = ItemChooseGetwayAdapter()
        mBindGetWayAdapter = ItemBindGetwayAdapter()
        if (subNode?.deviceFactoryAndType == DeviceFactoryAndType.ALI_GATEWAY) {
            mHeaderBar.setTitle(trans)
            recyclerview.adapter = mAdapter
            discoverHelper = GatewayHelper.DiscoverHelper(application, GatewayDiscoverListener(subNode, this, requestCode))
            discoverHelper!!.startDiscoverGateway()
        } else {
            mHeaderBar.setTitle(trans)
            recyclerview.adapter = mBindGetWayAdapter
            val gatewayList = arrayListOf<DeviceBean>()
            // A null AppData.deviceList skips the loop, so the bind adapter receives an empty
            // list.
            AppData.deviceList?.forEach {
                //过滤出是网关且在线的
                if (it.isOnline && it.cuId == 1) {
                    gatewayList.add(it)
                }
            }
            mBindGetWayAdapter.addData(gatewayList)
        }

        // Both adapters get listeners whichever mode is active, built with two different
        // GatewayDiscoverListener constructors; subNode may still be null here.
        mAdapter.setOnItemClickListener(GatewayDiscoverListener(
            subNode,
            this,
            1
        ))

        mBindGetWayAdapter.setOnItemClickListener(GatewayDiscoverListener(
            this,
            subNode
        ))

    }

    override fun onDestroy() {
        super.onDestroy()
        discoverHelper?.stopDiscoverGateway()
    }


    companion object {
        const val requestCode = 0
    }

}
