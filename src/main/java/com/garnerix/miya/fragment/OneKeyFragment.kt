/*
 * Lists scenes (BaseSceneBean) and runs one when the adapter's onKeyRunlist hook fires, after
 * checking each action's target device against the cached device list in BaseApplication. The hook
 * either shows a failure toast itself or calls the presenter, which answers through
 * runSceneSuccess or runSceneFailed. injectComponent must run first, as it injects mPresenter and
 * attaches this fragment as its view.
 */
package com.garnerix.miya.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.common.BaseApplication
import com.garnerix.base.common.NPItemDecoration
import com.garnerix.base.fragment.BaseMvpFragment
import com.garnerix.base.utils.CustomToast
import com.garnerix.goods.injection.component.DaggerCategoryComponent
import com.garnerix.miya.R
import com.garnerix.miya.adapter.RulelistAdapter
import com.garnerix.miya.injection.module.CategoryModule
import com.garnerix.miya.mvp.presenter.OneKeyPresenter
import com.garnerix.miya.mvp.view.OneKeyView
import com.garnerix.aylahome.ui.AdvancedFunctionActivity
import com.garnerix.aylahome.ui.SceneSettingActivity
import kotlinx.android.synthetic.main.fragment_home_device.view.*
import org.jetbrains.anko.support.v4.startActivity

class OneKeyFragment : BaseMvpFragment<OneKeyPresenter>(),
    OneKeyView {
    /**
     * Lazy single adapter shared by the list and by getAdapter callers.
     */
    internal val deviceListAdapter by lazy {
        object : RulelistAdapter() {
            override fun onKeyRunlist(ruleEngineBean: BaseSceneBean) {
                // Set when any checked action targets a device absent from the cache; with three
                // actions and one missing device, the rule still runs and the success toast adds a
                // warning.
                var needTipsDeviceRemoved = false
                f@ for (action in ruleEngineBean.actions) {
                    val deviceId = action.targetDeviceId
                    // When the cached device list is null the action is not checked; a matching
                    // device skips straight to the next action.
                    for (item in BaseApplication.mDevicesBean ?: continue@f) {
                        if (item.deviceId == deviceId) continue@f
                    }
                    needTipsDeviceRemoved = true
                    // Only a rule whose sole action targets a missing device is stopped here; with
                    // two actions, even both missing, the rule still runs with the flag set.
                    if (ruleEngineBean.actions!!.size == 1) {
                        CustomToast.makeText(
                            context,
                            "执行失败，设备已移除",
                            R.drawable.ic_toast_warming
                        ).show()
                        return
                    }
                }
                mPresenter.runRuleEngine(ruleEngineBean.ruleId, needTipsDeviceRemoved)
            }
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        view.rv_device.layoutManager =
            LinearLayoutManager(context)
        view.rv_device.addItemDecoration(
            NPItemDecoration()
        )
        view.rv_device.adapter = deviceListAdapter
        // Inflated with the list as parent but not attached, so it takes the list's layout params
        // before being set as the adapter's empty view.
        val emptyView = LayoutInflater.from(context)
            .inflate(R.layout.scene_empty_data, view.rv_device, false)
        deviceListAdapter.setOnItemClickListener { _, _, position ->
            val bean = deviceListAdapter.data[position] as BaseSceneBean
            startActivity<AdvancedFunctionActivity>("data" to bean)
        }
        deviceListAdapter.setEmptyView(emptyView)
        deviceListAdapter.setOnItemClickListener { _, _, position ->
            startActivity<SceneSettingActivity>(
                "data" to deviceListAdapter.getItem(
                    position
                ) as BaseSceneBean, "name" to "true"
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_device

    fun getAdapter(): RulelistAdapter {
        return deviceListAdapter
    }

    override fun injectComponent() {
        DaggerCategoryComponent.builder().activityComponent(mActivityComponent)
            .categoryModule(CategoryModule())
            .build().inject(this)
        // Must follow inject, which sets mPresenter; this is how the presenter's results reach
        // runSceneSuccess and runSceneFailed.
        mPresenter.mView = this
    }

    /**
     * needWarming comes from onKeyRunlist; when true a removed-device notice follows the success
     * text.
     */
    override fun runSceneSuccess(needWarming: Boolean) {
        CustomToast.makeText(
            requireContext(),
            String.format(
                "%s%s",
                "执行成功",
                if (needWarming) "，有设备已移除请检查" else ""
            ),
            R.drawable.ic_success
        )
            .show()
    }

    override fun runSceneFailed() {
        CustomToast.makeText(
            requireContext(),
            "执行失败",
            R.drawable.ic_toast_warming
        )
            .show()
    }
}
