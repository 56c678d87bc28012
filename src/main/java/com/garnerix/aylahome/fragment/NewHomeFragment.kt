/*
 * Hosts the home screen: a two-tab MagicIndicator over a ViewPager of NewHomeAdapter pages, a
 * collapsing app bar, pull-to-refresh and a tappable home name. initView wires these views, so the
 * lazy navigatorAdapter and every view lookup need the view to exist first. Home lists come from
 * the activity-scoped MainViewModel. Pull-to-refresh ends through refreshHome, while a tap on the
 * name shows a spinner that clearProgressIcon stops and replaces. Results of automatic and manual
 * loads go to separate NewHomeObserver instances tagged 0 and 1.
 */
package com.garnerix.aylahome.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.home.ActionClickListener
import app.home.HomeAppBarListener
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.HomeIndicatorAdapter
import com.garnerix.aylahome.adapter.NewHomeAdapter
import com.garnerix.aylahome.viewmodel.MainViewModel
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.widgets.HomeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.drawable.ProgressDrawable
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class NewHomeFragment : BaseFragment() {

  override fun getLayoutId(): Int = R.layout.fragment_new_home

  /**
   * Public so HomePopupSelectListener can call notifyDataSetChanged after a home change; it is
   * built on childFragmentManager so the pages belong to this fragment.
   */
  val viewPagerAdapter: NewHomeAdapter by lazy {
    NewHomeAdapter(childFragmentManager)
  }

  private val navigatorAdapter: HomeIndicatorAdapter by lazy {
    // Tab titles are in pager order; index 1 is the page that initView selects by default.
    val mTitleDataList: List<String> = listOf("家庭", "设备")
    val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
    val indicator = requireView().findViewById<MagicIndicator>(R.id.indicator_home)
    HomeIndicatorAdapter(mTitleDataList, viewPager, indicator)
  }


  /**
   * Scoped to the activity, so this fragment and RoomFragment share one instance and its home list
   * results.
   */
  val mainViewModel: MainViewModel by lazy {
    ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
  }

  /**
   * Ends the pull-to-refresh animation; passed as the error callback of loadHomeList.
   */
  fun refreshHome() {
    requireView().findViewById<HomeRefreshLayout>(R.id.home_refresh).finishRefresh()
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    // isResumed stops a reload while the fragment is not resumed; only a switch back to visible
    // calls loadHomeList.
    if (isResumed && !hidden) {
      mainViewModel.loadHomeList()
    }
  }

  override fun initView(view: View, savedInstanceState: Bundle?) {
    requireView().findViewById<MagicIndicator>(R.id.indicator_home).navigator =
      CommonNavigator(requireContext()).apply {
        isAdjustMode = false
        adapter = navigatorAdapter
      }
    ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.indicator_home), requireView().findViewById<ViewPager>(R.id.viewPager))
    requireView().findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter
    // 默认选中“设备”页
    requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, false)
    requireView().findViewById<ImageView>(R.id.iv_add_devices).setOnClickListener(ActionClickListener(this, 1))
    requireView().findViewById<HomeRefreshLayout>(R.id.home_refresh).setOnRefreshListener {
      mainViewModel.loadHomeList {
        refreshHome()
      }
    }
    requireView().findViewById<AppCompatTextView>(R.id.tv_home_name).setDebouncedClick {
      // Index 2 is the end drawable; a ProgressDrawable there marks a manual load in flight, so
      // repeat taps do nothing until clearProgressIcon swaps it out.
      if (requireView().findViewById<AppCompatTextView>(R.id.tv_home_name).compoundDrawablesRelative[2] !is ProgressDrawable) {
        val drawable = ProgressDrawable()
        // Bounds must be set here because setCompoundDrawablesRelative does not apply intrinsic
        // ones; this fixes the spinner at 14 by 14 dp.
        drawable.setBounds(0, 0, 14.dpToPx(), 14.dpToPx())
        requireView().findViewById<AppCompatTextView>(R.id.tv_home_name).setCompoundDrawablesRelative(null, null, drawable, null)
        drawable.start()
        mainViewModel.loadHomeListManually()
      }
    }

    requireView().findViewById<AppBarLayout>(R.id.appbar_home).addOnOffsetChangedListener(HomeAppBarListener(this))
    val behavior: AppBarLayout.Behavior? =
      requireView().findViewById<AppBarLayout>(R.id.appbar_home).behavior as? AppBarLayout.Behavior
    behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
      override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        // bottom equals top plus height, so this is false only when top is 0, which blocks
        // dragging the bar by touch while it sits fully expanded.
        return appBarLayout.height != appBarLayout.bottom
      }
    })
    (requireView().findViewById<AppBarLayout>(R.id.appbar_home).layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = behavior
    // 首页列表
    mainViewModel.homeListResult.observe(viewLifecycleOwner, NewHomeObserver(this, 0))
    mainViewModel.manualHomeListResult.observe(viewLifecycleOwner, NewHomeObserver(this, 1))
  }


  fun clearProgressIcon() {
    val drawable = requireView().findViewById<AppCompatTextView>(R.id.tv_home_name).compoundDrawablesRelative[2]
    if (drawable is ProgressDrawable) {
      drawable.stop()
    }
    // The intrinsic-bounds variant is used because the resource arrow needs no manual setBounds,
    // unlike the spinner.
    requireView().findViewById<AppCompatTextView>(R.id.tv_home_name).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_white, 0)
  }
}
