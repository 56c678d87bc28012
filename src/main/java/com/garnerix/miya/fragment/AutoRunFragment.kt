/*
 * Displays scene rules in a list, where tapping a row opens SceneSettingActivity for that scene
 * and flipping a row's switch asks the presenter to change the scene's enabled status. The
 * presenter answers through changeSuccess or changeFailed. On success, a parent
 * IntelligenceControlFragment is told to refresh. On failure, the matching row is redrawn.
 * injectComponent must run before any presenter call, because it supplies mPresenter and links it
 * back to this view.
 */
package com.garnerix.miya.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.common.NPItemDecoration
import com.garnerix.base.fragment.BaseMvpFragment
import com.garnerix.base.utils.CustomToast
import com.garnerix.goods.injection.component.DaggerCategoryComponent
import com.garnerix.mall.ui.fragment.IntelligenceControlFragment
import com.garnerix.miya.R
import com.garnerix.miya.adapter.AutoRulelistAdapter
import com.garnerix.miya.injection.module.CategoryModule
import com.garnerix.miya.mvp.presenter.AutoRunFragmentPresenter
import com.garnerix.miya.mvp.view.AutoRunView
import com.garnerix.aylahome.ui.SceneSettingActivity
import kotlinx.android.synthetic.main.fragment_home_device.view.*
import org.jetbrains.anko.support.v4.startActivity

class AutoRunFragment : BaseMvpFragment<AutoRunFragmentPresenter>(), AutoRunView {

    override fun getLayoutId(): Int = R.layout.fragment_home_device

    /**
     * Created on first use; getAdapter returns this same instance, so rows loaded through that
     * accessor are the ones these listeners read.
     */
    internal val deviceListAdapter: AutoRulelistAdapter by lazy { AutoRulelistAdapter() }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        view.rv_device.layoutManager = LinearLayoutManager(context)
        view.rv_device.addItemDecoration(NPItemDecoration())
        view.rv_device.adapter = deviceListAdapter

        // Inflated against rv_device for layout params but not attached, leaving the adapter to
        // show it only while its data is empty.
        val emptyView =
            LayoutInflater.from(context)
                .inflate(R.layout.scene_empty_data, view.rv_device, false)
        deviceListAdapter.setOnItemClickListener { adapter, _, position ->
            val sceneBean = adapter.data[position] as BaseSceneBean
            // The "name" extra is the string "false", not a Boolean, so the receiving screen must
            // read it as a string.
            startActivity<SceneSettingActivity>("data" to sceneBean, "name" to "false")
        }
        deviceListAdapter.setEmptyView(emptyView)
        deviceListAdapter.setEnableChangedListener(object : AutoRulelistAdapter.OnEnableChangedListener {
            override fun onCheckedChanged(view: CompoundButton?, isChecked: Boolean, position: Int) {
                Log.d("wyj", "onCheckedChanged: $isChecked $position")
                val sceneBean = deviceListAdapter.getItem(position) as BaseSceneBean
                // Only the bean and the new checked value are passed, and the row stays visually
                // toggled until the presenter reports back.
                mPresenter.changeSceneStatus(sceneBean, isChecked)
            }
        })
    }

    fun getAdapter(): AutoRulelistAdapter = deviceListAdapter

    override fun injectComponent() {
        DaggerCategoryComponent.builder()
            .activityComponent(mActivityComponent)
            .categoryModule(CategoryModule())
            .build()
            .inject(this)
        // Must follow inject(this), since mPresenter is assigned by the injection and would be
        // unset before it.
        mPresenter.mView = this
    }


    override fun changeSuccess() {
        CustomToast.makeText(requireContext(), "修改成功", R.drawable.ic_success).show()
        // Refresh is requested only when this fragment is nested in an
        // IntelligenceControlFragment, and in any other host only the toast appears.
        if (parentFragment is IntelligenceControlFragment) {
            (parentFragment as IntelligenceControlFragment).notifyRefresh()
        }
    }

    override fun changeFailed(ruleEngineBean: BaseSceneBean?) {
        CustomToast.makeText(requireContext(), "修改失败", R.drawable.ic_toast_warming).show()
        // A null ruleEngineBean throws only when the list has at least one row, because an empty
        // list never enters the loop body.
        for (i in 0 until deviceListAdapter.data.size) {
            val sceneBean = deviceListAdapter.data[i] as BaseSceneBean
            if (sceneBean.ruleId == (ruleEngineBean?.ruleId
                    ?: throw NullPointerException())) {
                // 状态还原
                deviceListAdapter.notifyItemChanged(i)
                // Stops at the first matching ruleId, so if two rows share an id only the first is
                // redrawn.
                break
            }
        }
    }
}
