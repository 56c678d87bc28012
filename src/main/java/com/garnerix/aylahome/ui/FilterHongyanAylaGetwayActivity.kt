package com.garnerix.aylahome.ui

import app.callback3.MultiListener
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.FilterGetwayAdapter
import com.garnerix.base.bean.RuleItemTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.chad.library.adapter.base.listener.OnItemClickListener

class FilterHongyanAylaGetwayActivity : BaseActivity() {

    private lateinit var mAdapter: FilterGetwayAdapter

    override fun getLayoutId(): Int {
        return 2131493134
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Null when the extra is missing or is not a RuleItemTypeEnum; it is handed on unchanged
        // with the picked device.
        val ruleType = intent.getSerializableExtra("rule_item_type") as? RuleItemTypeEnum

        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        mAdapter = FilterGetwayAdapter()
        findViewById<NPHeaderBar>(R.id.mHeaderBar).setTitle("选择网关")
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter

        mAdapter.setEmptyView(2131493327)
        // Gateways are handed to the adapter before standalone devices, and a null list is
        // skipped.
        val gatewayList = AppData.getGatewayDevices()
        val standardDevices = AppData.getStandaloneDevices()
        gatewayList?.let {
            mAdapter.addData(it)
        }
        // A gateway is a standalone device too; it is listed once, with the gateways.
        standardDevices?.let {
            mAdapter.addData(it.filterNot { device -> device.isGateway })
        }

        // The picked gateway opens the scene editor for it, with the rule item type
        mAdapter.setOnItemClickListener(MultiListener(this, ruleType ?: RuleItemTypeEnum.CONDITION, 5))
    }
}
