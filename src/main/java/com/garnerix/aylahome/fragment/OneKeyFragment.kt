package com.garnerix.aylahome.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.FragmentObserver
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.OneKeyRuleAdapter
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.viewmodel.IntelligenceControlViewModel
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.widgets.FastClickUtils
import com.garnerix.base.widgets.RefreshLayout
import com.google.gson.JsonObject

/**
 * 一键执行：当前家庭的一键场景，点击执行（scene/excute）
 */
class OneKeyFragment : BaseFragment() {

    /**
     * Scoped to the parent fragment, so it shares the scene lists with AutoRunFragment.
     */
    val viewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(IntelligenceControlViewModel::class.java)
    }

    val sceneAdapter: OneKeyRuleAdapter by lazy { OneKeyRuleAdapter() }

    private val api by lazy { NetWork.instance.createService(CommonApi::class.java) }

    override fun getLayoutId(): Int = R.layout.fragment_one_key

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_one_key_rule)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = sceneAdapter
        // FragmentObserver sets the list with setDiffNewData: while the list is empty it is set
        // directly (empty view), otherwise through the diff helper, which needs this callback.
        sceneAdapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.list_empty_view, recyclerView, false))
        sceneAdapter.setDiffCallback(object : DiffUtil.ItemCallback<BaseSceneBean>() {
            override fun areItemsTheSame(oldItem: BaseSceneBean, newItem: BaseSceneBean) =
                oldItem.ruleId == newItem.ruleId

            override fun areContentsTheSame(oldItem: BaseSceneBean, newItem: BaseSceneBean) =
                oldItem.ruleName == newItem.ruleName && oldItem.iconPath == newItem.iconPath &&
                    oldItem.ruleType == newItem.ruleType
        })
        sceneAdapter.setOnItemClickListener { _, _, position ->
            if (!FastClickUtils.isFastClick()) {
                runScene(sceneAdapter.data[position])
            }
        }
        view.findViewById<RefreshLayout>(R.id.refresh_one_key).setOnRefreshListener {
            viewModel.fetchRuleEngines()
        }
        viewModel.oneKeyScenes.observe(this, FragmentObserver(view, this, 1))
    }

    /**
     * The request body is {"ruleId": id}.
     */
    fun runScene(scene: BaseSceneBean) {
        val json = JsonObject().apply { addProperty("ruleId", scene.ruleId) }
        api.executeScene(json.toString().toJsonRequestBody())?.requestObservable(this, {
            showToast("执行成功")
        })
    }
}
