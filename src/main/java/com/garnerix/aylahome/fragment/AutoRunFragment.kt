/*
 * Shows the automation scene list and opens scene settings for a chosen scene. The view model
 * comes from the parent fragment, so its scene and status LiveData are shared with that parent
 * instead of being owned here. initView sends item clicks, switch clicks and pull-to-refresh to
 * AutoRunClickListener instances bound to this fragment, and subscribes to the view model.
 * openSceneSetting writes shared scene state, then launches SceneSettingActivity with the chosen
 * bean.
 */
package com.garnerix.aylahome.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.AutoRunClickListener
import app.home.FragmentObserver
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.AutoRuleListAdapter
import com.garnerix.aylahome.ui.SceneSettingActivity
import com.garnerix.aylahome.viewmodel.IntelligenceControlViewModel
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.LocalSceneBean
import com.garnerix.base.bean.RuleTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.RefreshLayout

/**
 * 自动化运行
 */
class AutoRunFragment : BaseFragment() {

    /**
     * Resolved on first access, which happens in initView; requireParentFragment throws
     * IllegalStateException when there is no parent fragment.
     */
    val intelligenceControlViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(IntelligenceControlViewModel::class.java)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fg_auto_run
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rv_auto_run).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rv_auto_run).adapter = deviceListAdapter
        // Inflated against the RecyclerView for its layout params but not attached, because the
        // adapter owns it as its empty view.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.list_empty_view, view.findViewById<RecyclerView>(R.id.rv_auto_run), false)
        deviceListAdapter.setOnItemClickListener(AutoRunClickListener(this@AutoRunFragment))
        deviceListAdapter.setEmptyView(emptyView)
        // Registering switch_open routes taps on the switch to the child-click listener instead of
        // the item-click listener.
        deviceListAdapter.addChildClickViewIds(R.id.switch_open)
        deviceListAdapter.setOnItemChildClickListener(AutoRunClickListener(this@AutoRunFragment))
        view.findViewById<RefreshLayout>(R.id.refresh_auto_run).setOnRefreshListener(AutoRunClickListener(this@AutoRunFragment))
        // Both observers use viewLifecycleOwner as their owner.
        intelligenceControlViewModel.automationScenes.observe(viewLifecycleOwner, FragmentObserver(view, this, 0))
        intelligenceControlViewModel.sceneStatusChange.observe(viewLifecycleOwner, ObserverDispatcher(this@AutoRunFragment, 0))
    }
    val deviceListAdapter:AutoRuleListAdapter by lazy { AutoRuleListAdapter() }

    fun openSceneSetting(baseSceneBean: BaseSceneBean) {
        SceneUtils.ruleType = RuleTypeEnum.AUTO_RUN
        AppData.counter = 0
        // Only a LocalSceneBean sets enabled to true; any other BaseSceneBean sets it false.
        SceneUtils.enabled = baseSceneBean is LocalSceneBean
        startActivity(IntentExt.createIntent(requireActivity(), SceneSettingActivity::class.java, "data" to baseSceneBean))
    }

}
