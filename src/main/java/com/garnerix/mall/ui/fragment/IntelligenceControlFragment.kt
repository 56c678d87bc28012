/*
 * A fragment shows two tabbed pages that hold rules fetched for the current room. Pull-to-refresh,
 * resuming and notifyRefresh all start a refresh, and the refresh asks the presenter for the
 * rules. The success callback splits the result by ruleType and puts each part into one of the two
 * pages' list adapters. The DeviceAdapter keeps the page fragments in an array so the split lists
 * can reach them by index.
 */
package com.garnerix.mall.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.log
import com.garnerix.base.fragment.BaseMvpFragment
import com.garnerix.base.utils.PageHelper
import com.garnerix.goods.injection.component.DaggerCategoryComponent
import com.garnerix.miya.R
import com.garnerix.miya.fragment.AutoRunFragment
import com.garnerix.miya.fragment.OneKeyFragment
import com.garnerix.miya.injection.module.CategoryModule
import com.garnerix.miya.mvp.presenter.IntelligenceControlPresenter
import com.garnerix.miya.mvp.view.IntelligenceControlView
import com.garnerix.miya.ui.ChooseConditionsActivity
import com.blankj.utilcode.util.BarUtils

import kotlinx.android.synthetic.main.fragment_intelligencecontrol.*

import org.jetbrains.anko.support.v4.startActivity

/**
 * 智控中心
 */
class IntelligenceControlFragment : BaseMvpFragment<IntelligenceControlPresenter>(),IntelligenceControlView {
    var adapter: DeviceAdapter? = null
    /**
     * The number of titles sets the page count. Their order must match the fragment array in
     * DeviceAdapter.
     */
    private val tabTitles = arrayListOf("一键执行", "设备联动")
    private val pageHelper = PageHelper();
    override fun getLayoutId(): Int = R.layout.fragment_intelligencecontrol

    /**
     * initView runs before initMagicIndicator because the tab layout reads titles from the pager's
     * adapter. initListener runs last because its autoRefresh leads to the success callback, which
     * uses the adapter.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        adjustStatusBar()
        initView()
        initMagicIndicator()
        initListener()
    }


    private fun initView() {

        adapter = DeviceAdapter(childFragmentManager)
        viewpager.adapter = adapter
    }
    private fun adjustStatusBar() {
        BarUtils.addMarginTopEqualStatusBarHeight(iv_add)
    }
    private fun initListener() {

        //下拉刷新
        intelligence_refreshLayout .setOnRefreshListener {
            // A pull-down resets paging and then fetches for AppData.roomId, converted to Long.
            pageHelper.reset()
            mPresenter.getFetchRuleEngines(AppData.roomId.toLong())
        }
        //上拉加载更多
        intelligence_refreshLayout.setOnLoadMoreListener {
            mPresenter.getFetchRuleEngines(AppData.roomId.toLong())
        }
        intelligence_refreshLayout.autoRefresh();

        iv_intelligence_add.setOnClickListener {
            startActivity<ChooseConditionsActivity>()
        }

    }

    private fun initMagicIndicator() {
        // Load-more is turned off here, so in this fragment only the refresh path fetches.
        intelligence_refreshLayout.setEnableLoadMore(false)
        intelligence_tabLayout.setupWithViewPager(viewpager,true)
    }




    override fun injectComponent() {
        // mView is set only after inject, because mPresenter is supplied by the injection.
        DaggerCategoryComponent.builder().activityComponent(mActivityComponent).categoryModule(CategoryModule()).build().inject(this)
        mPresenter.mView = this

    }



    /**
     * Rules with ruleType 2 go to the first page and those with 1 go to the second. Other values
     * are dropped. For example, types [2, 1, 3, 2] give two one-key items, one auto item, and one
     * item dropped.
     */
    override fun getAkeyAndAutoDeviceListSuccess(deviceListBean: List<BaseSceneBean>) {
        intelligence_refreshLayout.finishRefresh();
        var akeyList :MutableList<BaseSceneBean> = mutableListOf()
        var autoList :MutableList<BaseSceneBean> = mutableListOf()
        for (i in deviceListBean.indices){
            if(deviceListBean[i].ruleType==2){
                akeyList.add(deviceListBean[i])
            }
            if(deviceListBean[i].ruleType==1){
                autoList.add(deviceListBean[i])
            }
        }
        (adapter?.getItem(0) as OneKeyFragment).run {
            deviceListAdapter.data.clear()
            deviceListAdapter.addData(akeyList)
        }
        (adapter?.getItem(1) as AutoRunFragment).run {
            deviceListAdapter.data.clear()
            deviceListAdapter.addData(autoList)
        }
        intelligence_refreshLayout.loadComplete();
    }

    override fun getAkeyAndAutoDeviceFailure() {
        intelligence_refreshLayout.loadComplete();
    }

    override fun onResume() {
        super.onResume()
        // Each time the fragment resumes, for example on returning from ChooseConditionsActivity,
        // the list is fetched again.
        intelligence_refreshLayout.autoRefresh()
    }
    fun notifyRefresh() {
        intelligence_refreshLayout.autoRefresh()
    }


    /**
     * With this behavior, only the current page is moved to the resumed state.
     */
    inner class DeviceAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * These starting instances are swapped out by instantiateItem for whichever fragment the
         * FragmentManager actually attaches.
         */
        val fragment: Array<Fragment> = arrayOf(OneKeyFragment(),AutoRunFragment())

        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getPageTitle(position: Int): String {
            return tabTitles[position]
        }

        /**
         * The current item is only logged. The result comes straight from the array.
         */
        override fun getItem(position: Int): Fragment {
            val currentPos = viewpager.currentItem
            log("currentPos ===== $currentPos , position ===== $position")
            return fragment[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The superclass may return a fragment the FragmentManager already holds instead of
            // calling getItem. Storing it here lets later lookups reach the attached page.
            val item = super.instantiateItem(container, position) as Fragment
            fragment[position] = item
            return item
        }

    }


}
