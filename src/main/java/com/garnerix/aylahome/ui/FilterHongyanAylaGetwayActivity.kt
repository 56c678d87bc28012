package com.garnerix.aylahome.ui

import android.content.Intent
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
        // Null when the extra is missing or is not a RuleItemTypeEnum; it is returned unchanged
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
        standardDevices?.let {
            mAdapter.addData(it)
        }

        // Hand the picked device back together with the rule item type
        mAdapter.setOnItemClickListener { _, _, position ->
            setResult(RESULT_OK, Intent()
                    .putExtra("device", mAdapter.data[position])
                    .putExtra("rule_item_type", ruleType))
            finish()
        }
    }
}
