/*
 * Filters AppData.deviceList by isSceneDevice once, in initView, into a plain adapter whose rows
 * show only the nickname. A tap passes the tapped DeviceBean to SwitchKeySettingActivity as the
 * "data" extra.
 */
package com.garnerix.aylahome.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.switch_.SwitchKeySettingActivity
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ui.activity.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 速配场景: lists the scene switches of the current home; choosing one opens its key settings,
 * where each key is matched to a scene.
 */
class ChooseAdapterActivity : BaseActivity() {

    /**
     * The adapter holds the filtered copy, not AppData.deviceList itself.
     */
    private val adapter = object : BaseQuickAdapter<DeviceBean, BaseViewHolder>(R.layout.item_choose_adapter) {
        override fun convert(holder: BaseViewHolder, item: DeviceBean) {
            holder.setText(R.id.tv_name, item.nickname)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_choose_adapter

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_content).apply {
            layoutManager = LinearLayoutManager(this@ChooseAdapterActivity)
            adapter = this@ChooseAdapterActivity.adapter
        }
        // A null deviceList gives no rows. For example, three devices of which one has
        // isSceneDevice true yield one row.
        adapter.setNewInstance(AppData.deviceList.orEmpty().filter { it.isSceneDevice }.toMutableList())
        // position indexes adapter.data, the same filtered list that is shown, so the device of
        // the tapped row is the one sent.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(IntentExt.createIntent(this, SwitchKeySettingActivity::class.java, "data" to adapter.data[position]))
        }
    }
}
