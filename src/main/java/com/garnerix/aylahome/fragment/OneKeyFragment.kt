package com.garnerix.aylahome.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.FragmentObserver
import app.home.OneKeyListener
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.OneKeyRuleAdapter
import com.garnerix.aylahome.mvp.presenter.OneKeyPresenter
import com.garnerix.aylahome.mvp.view.OneKeyView
import com.garnerix.aylahome.ui.SceneSettingActivity
import com.garnerix.aylahome.viewmodel.IntelligenceControlViewModel
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.bean.LocalSceneBean
import com.garnerix.base.bean.RuleTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.utils.CustomToast
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.RefreshLayout

/**
 * 一键执行：当前家庭的一键场景，点击执行（scene/excute），点右侧按钮编辑
 */
class OneKeyFragment : BaseFragment(), OneKeyView {

    /**
     * Scoped to the parent fragment, so it shares the scene lists with AutoRunFragment.
     */
    val viewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(IntelligenceControlViewModel::class.java)
    }

    val sceneAdapter: OneKeyRuleAdapter by lazy { OneKeyRuleAdapter() }

    /** The same adapter, under the name OneKeyListener reads. */
    val adapter get() = sceneAdapter

    val ruleController = RuleController()

    private val presenter = OneKeyPresenter()

    /** Whether the scene being run has actions on removed devices, told in the success toast. */
    private var removed = false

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
                    oldItem.ruleType == newItem.ruleType && oldItem.status == newItem.status
        })
        val listener = OneKeyListener(this)
        sceneAdapter.setOnItemClickListener(listener)
        sceneAdapter.addChildClickViewIds(R.id.iv_more)
        sceneAdapter.setOnItemChildClickListener(listener)
        view.findViewById<RefreshLayout>(R.id.refresh_one_key).setOnRefreshListener(listener)
        viewModel.oneKeyScenes.observe(viewLifecycleOwner, FragmentObserver(view, this, 1))
        presenter.mView = this
        presenter.lifecycleProvider = this
        presenter.context = requireContext()
    }

    /**
     * Opens the scene in the editor, as AutoRunFragment does for automations.
     */
    fun openScene(scene: BaseSceneBean) {
        SceneUtils.ruleType = RuleTypeEnum.ONE_KEY
        AppData.counter = 0
        SceneUtils.enabled = scene is LocalSceneBean
        startActivity(IntentExt.createIntent(requireActivity(), SceneSettingActivity::class.java, "data" to scene))
    }

    /**
     * Runs one-key scenes. Each device action's target is first checked against the home's device
     * list: a scene whose single action targets a removed device is not run; with more actions it
     * still runs and the success toast warns about removed devices.
     */
    inner class RuleController {
        fun toggle(ruleId: Long) {
            val scene = sceneAdapter.data.firstOrNull { it.ruleId == ruleId } ?: return
            val deviceActions = scene.actions.filter {
                it.targetDeviceType != LinkDeviceEnum.DELAY.code && it.targetDeviceType != LinkDeviceEnum.ONE_KEY.code &&
                    it.targetDeviceType != LinkDeviceEnum.GROUP.code
            }
            val removed = deviceActions.any { action ->
                AppData.deviceList?.none { it.deviceId2 == action.targetDeviceId } != false
            }
            if (removed && scene.actions.size == 1) {
                CustomToast.makeText(requireContext(), "执行失败，设备已移除", R.drawable.ic_toast_warming).show()
                return
            }
            this@OneKeyFragment.removed = removed
            presenter.runRuleEngine(ruleId)
        }
    }

    override fun onRuleEngineSuccess() {
        CustomToast.makeText(
            requireContext(),
            String.format("%s%s", "执行成功", if (removed) "，有设备已移除请检查" else ""),
            R.drawable.ic_success
        ).show()
    }

    override fun onRuleEngineError() {
        CustomToast.makeText(requireContext(), "执行失败", R.drawable.ic_toast_warming).show()
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun onError(message: String) {}
}
