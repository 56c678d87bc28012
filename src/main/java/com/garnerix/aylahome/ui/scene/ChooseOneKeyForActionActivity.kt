package com.garnerix.aylahome.ui.scene

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback3.CallbackDispatcher
import app.home.ActionClickListener
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.ChooseOneKeyAdapter
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.bean.RuleTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar

/**
 * Picks one one-key scene of the current home as a scene action. The "value" extra is the ruleId
 * of the scene already chosen, shown ticked. ActionClickListener#6 builds the action on confirm.
 */
class ChooseOneKeyForActionActivity : BaseActivity() {

    val adapter = ChooseOneKeyAdapter()

    /** The same adapter, under the name CallbackDispatcher#10 reads. */
    val actionAdapter get() = adapter

    private val api by lazy { NetWork.instance.createService(CommonApi::class.java) }

    override fun getLayoutId(): Int = R.layout.activity_choose_one_key_for_action

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_content).apply {
            layoutManager = GridLayoutManager(this@ChooseOneKeyForActionActivity, 2)
            adapter = this@ChooseOneKeyForActionActivity.adapter
        }
        adapter.setOnItemClickListener(CallbackDispatcher(this, 10))
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener(ActionClickListener(this, 6))
    }

    override fun fetchData() {
        val selectedId = intent.getLongExtra("value", -1L)
        api.getSceneList(AppData.currentHomeId).requestObservable(this, { resp ->
            adapter.setNewInstance(resp.data
                .filter { it.ruleType == RuleTypeEnum.ONE_KEY.code }
                .onEach { it.isSelected = it.ruleId == selectedId }
                .toMutableList())
        })
    }
}
