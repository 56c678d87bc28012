/*
 * Shows two pages, one-key scenes and automations, in a ViewPager tied to a MagicIndicator tab
 * strip, and has an add button that sends a nav result. A view model scoped to this fragment loads
 * the scene lists through fetchRuleEngines. Loading happens when the selected home changes, when
 * the activity's indexLive becomes 2, on the first unhide, and on each resume after that. With no
 * current home id, both lists are cleared instead of fetched.
 */
package com.garnerix.aylahome.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.home.IntelligenceObserver
import com.garnerix.aylahome.R
import com.garnerix.aylahome.viewmodel.IntelligenceControlViewModel
import com.garnerix.aylahome.viewmodel.MainViewModel
import com.garnerix.aylahome.widgets.ScaleTabAdapter
import com.garnerix.base.common.AppData
import com.garnerix.base.fragment.BaseFragment
import com.google.android.material.imageview.ShapeableImageView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class IntelligenceControlFragment : BaseFragment() {
    /**
     * The list size sets the page count, and each entry is the title at the same index that
     * getItem uses.
     */
    private val tabTitles = arrayListOf("一键执行", "设备联动")
    private var adapter: DeviceAdapter? = null
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }
    internal val intelligenceControlViewModel: IntelligenceControlViewModel by lazy {
        ViewModelProvider(this)[IntelligenceControlViewModel::class.java]
    }
    /**
     * Only the first onHiddenChanged(false) clears this flag, so any resume before the fragment is
     * first shown fetches nothing.
     */
    private var firstShow = true
    override fun getLayoutId(): Int = R.layout.fragment_intelligence_control

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && firstShow) {
            firstShow = false
            refreshDevices()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!firstShow) {
            refreshDevices()
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        adapter = DeviceAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.viewpager_intelligence).adapter = adapter
        val commonNavigator = CommonNavigator(requireContext()).apply {
            adapter = ScaleTabAdapter(
                tabTitles,
                requireView().findViewById(R.id.viewpager_intelligence),
                requireView().findViewById(R.id.intelligence_tabLayout)
            )
        }
        requireView().findViewById<MagicIndicator>(R.id.intelligence_tabLayout).navigator =
            commonNavigator
        // Links pager scroll and selection events to the indicator, so the highlighted tab follows
        // swipes.
        ViewPagerHelper.bind(requireView().findViewById(R.id.intelligence_tabLayout), requireView().findViewById(R.id.viewpager_intelligence))

        requireView().findViewById<ShapeableImageView>(R.id.iv_intelligence_add).setOnClickListener {
            setNavResult(RERequestCodeIntelligence.ruleEngine, null)
        }


        // A null home gives a null homeId, and isNullOrEmpty then skips the refresh, as it does
        // for an empty id.
        mainViewModel.selectedHome.observe(this) {
            if (it?.homeId.isNullOrEmpty()) {
                return@observe
            }
            refreshDevices()
        }

        // Both observers on indexLive receive each value; only this one refreshes, and only for
        // index 2.
        mainViewModel.indexLive.observe(this) {
            if (it == 2) {
                refreshDevices()
            }

        }
        mainViewModel.indexLive.observe(this, IntelligenceObserver(this, 1))
    }

    private fun refreshDevices() {

        // Reads the home id from AppData rather than from selectedHome; when it is empty, the
        // lists are set to empty so the pages drop earlier data.
        if (AppData.currentHomeId.isEmpty()) {
            intelligenceControlViewModel.oneKeyScenes.value = arrayListOf()
            intelligenceControlViewModel.automationScenes.value = arrayListOf()
            return
        }
        intelligenceControlViewModel.fetchRuleEngines()
    }

    /**
     * With this behavior, only the visible page reaches RESUMED, and off-screen pages stay
     * STARTED.
     */
    inner class DeviceAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getPageTitle(position: Int): CharSequence = tabTitles[position]

        override fun getCount(): Int = tabTitles.size

        /**
         * Any position other than 0 yields AutoRunFragment.
         */
        override fun getItem(position: Int): Fragment = if (position == 0) {
            OneKeyFragment()
        }else {
            AutoRunFragment()
        }
    }

    companion object {
        const val defaultTab = 0
    }


}
