/*
 * Shows a home's devices as one pager tab per room, with an extra first tab for all rooms, and
 * handles pull-to-refresh and paged loading. A refresh on the first tab, or on a tab whose list is
 * empty, reloads the room list first. showRoomList then rebuilds the tabs and fragments and
 * requests page one. Every device-list response goes to the fragment of the tab that is selected
 * when it arrives. pageHelper is reset on each refresh and tab change, and advances after each
 * successful page.
 */
package com.garnerix.miya.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.common.AppData
import com.garnerix.base.common.BaseApplication
import com.garnerix.base.fragment.BaseMvpFragment
import com.garnerix.base.utils.PageHelper
import com.garnerix.goods.injection.component.DaggerCategoryComponent
import com.garnerix.miya.R
import com.garnerix.miya.injection.module.CategoryModule
import com.garnerix.miya.mvp.presenter.HomePresenter
import com.garnerix.miya.mvp.view.HomeView
import com.garnerix.miya.ui.DeviceAddCategoryActivity
import com.garnerix.miya.widgets.ScaleTabAdapter
import com.garnerix.user.bean.RoomBean

import kotlinx.android.synthetic.main.fragment_home.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.jetbrains.anko.internals.AnkoInternals

class HomeFragment : BaseMvpFragment<HomePresenter>(), HomeView {

    /**
     * Null means no location filter. Otherwise it holds the selected room's id, which is sent with
     * each device request.
     */
    private var locationId: Long? = null

    private val pageHelper = PageHelper()

    private val deviceFragments = arrayListOf<HomeDeviceFragment>()
    /**
     * Holds the "homeId" argument as a string, and stays empty when the fragment has no arguments.
     */
    private var roomId = ""

    /**
     * Has the same indexes as deviceFragments and the pager pages. Entry 0 is the synthetic
     * all-rooms entry added in showRoomList.
     */
    private val roomList = ArrayList<RoomBean>()

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initView()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Clearing the filter and jumping to page 0 without animation makes the refresh below see
        // currentItem 0, so it reloads the room list.
        locationId = null
        viewpager.setCurrentItem(0, false)
        home_refresh.autoRefresh()
    }

    private fun initListener() {
        //添加设备
        iv_add_devices.setOnClickListener {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                DeviceAddCategoryActivity::class.java,
                arrayOf()
            )
        }
        home_refresh.setOnRefreshListener {
            pageHelper.reset()
            // Reloading the rooms rebuilds every tab fragment, so this is only done on the first
            // tab or on an empty tab. Otherwise only the current tab's first page is fetched.
            if (canRefreshRoomList()) {
                mPresenter.getRoomList()
            } else {
                mPresenter.getHomeDeviceList(roomId, pageHelper.page, locationId = locationId)
            }
        }
        home_refresh.setOnLoadMoreListener {
            // Uses the page that pageHelper reached after the last successful load, with the
            // current tab's location filter.
            mPresenter.getHomeDeviceList(roomId, pageHelper.page, locationId = locationId)
        }

    }

    private fun canRefreshRoomList(): Boolean {
        return try {
            // Returns false if the lookup throws, for example when currentItem is beyond a
            // deviceFragments list that has not been rebuilt yet.
            viewpager.currentItem == 0 || deviceFragments[viewpager.currentItem].isNoData()
        } catch (e: Exception) {
            false
        }
    }

    private fun initView() {
        if (arguments != null) {
            // Stored in AppData as well, so other code can read the current home id.
            this.roomId = requireArguments().getLong("homeId").toString()
            AppData.setRoomId(roomId)
            tv_my_home_name.text =
                requireArguments().getString("homeName").let { it?.removeSuffix("的家") }
        }
        viewpager.adapter = deviceFragmentAdapter
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                pageHelper.reset()
                // Pages line up with roomList, so position 0 reads the synthetic entry with id -1.
                locationId = roomList[position].id
                // -1 is the "all rooms" entry, which has no location filter
                if (locationId != null && locationId == -1L) locationId = null
                mPresenter.getHomeDeviceList(roomId, pageHelper.page, locationId = locationId)
            }
        })
    }

    private fun initMagicIndicator() {
        // Rebuilt on every room list load, so the tab titles follow the current roomList.
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdjustMode(false)
        val titleList = roomList.map { it.roomName }
        commonNavigator.adapter = ScaleTabAdapter(titleList, viewpager, home_tabLayout)
        home_tabLayout.navigator = commonNavigator
        // Binding keeps the tab indicator and the pager scrolling in step.
        ViewPagerHelper.bind(home_tabLayout, viewpager)
        viewpager.setCurrentItem(0, false)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun injectComponent() {
        DaggerCategoryComponent.builder().activityComponent(mActivityComponent)
            .categoryModule(CategoryModule()).build().inject(this)
        // Set after injection so that presenter callbacks reach this fragment.
        mPresenter.mView = this
    }

    override fun getHomeDeviceListSuccess(deviceListBean: DeviceListBean) {
        home_refresh.finishRefresh()
        (BaseApplication.context as BaseApplication).setDevicesBean(deviceListBean.devices)
        AppData.setDevicesBean(deviceListBean.devices)

        // For example, currentPage 2 of totalPages 2 turns off further load-more, while page 1 of
        // 2 re-enables it.
        if (deviceListBean.currentPage >= deviceListBean.totalPages) {
            home_refresh.finishLoadMoreWithNoMoreData()
        } else {
            home_refresh.resetNoMoreData()
            home_refresh.finishLoadMore()
        }
        // Devices with deviceUseType 3 are left out of the list shown to the user.
        val dataList =
            deviceListBean.devices.filter { it.deviceUseType != 3 }
                .toMutableList()
        // Page 1 replaces the tab's list, and any later page is appended to it.
        if (deviceListBean.currentPage == 1) {
            deviceFragments[viewpager.currentItem].setNewData(dataList)
        } else {
            deviceFragments[viewpager.currentItem].addData(dataList)
        }
        // This advances the page only after success, so a failed load-more asks for the same page
        // again.
        pageHelper.nextPage()
    }

    private fun getTestData(): ArrayList<DeviceListBean.DevicesBean> {
        val bean1 = DeviceListBean.DevicesBean().apply {
            deviceName = "吸顶灯"
            deviceCategory = "gateway"
        }
        val bean2 = DeviceListBean.DevicesBean().apply {
            deviceName = "廊灯"
            deviceCategory = "switch"
        }
        val bean3 = DeviceListBean.DevicesBean().apply {
            deviceName = "DLT调光开关"
            deviceCategory = "slider"
        }
        val bean4 = DeviceListBean.DevicesBean().apply {
            deviceName = "窗帘"
            deviceCategory = "curtains"
        }
        val bean5 = DeviceListBean.DevicesBean().apply {
            deviceName = "空调控制器"
            deviceCategory = "temperature"
        }
        return arrayListOf(bean1, bean2, bean3, bean4, bean5)
    }

    override fun showRoomList(data: ArrayList<RoomBean>) {
        roomList.clear()
        // For example, 3 rooms from the server give 4 tabs, where tab 1 shows the first server
        // room.
        roomList.add(0, RoomBean(-1L, "全部"))
        roomList.addAll(data)
        deviceFragments.clear()
        // One fresh fragment per room entry, so indexes match roomList.
        deviceFragments.addAll(roomList.map { HomeDeviceFragment() })
        deviceFragmentAdapter.notifyDataSetChanged()
        initMagicIndicator()
        // Called without locationId, so the first page is loaded unfiltered for the all-rooms tab.
        mPresenter.getHomeDeviceList(roomId, pageHelper.page)
    }

    override fun getRoomListFail() {
        // Stops the refresh and load-more indicators, and the current list is kept.
        home_refresh.loadComplete()
    }

    override fun getHomeDeviceListFailure() {
        home_refresh.loadComplete()
    }

    inner class DeviceAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return deviceFragments[position]
        }

        override fun getCount(): Int {
            return roomList.size
        }

        override fun getPageTitle(position: Int): String? {
            return roomList[position].roomName
        }

        override fun getItemPosition(`object`: Any): Int {
            // Returning POSITION_NONE makes notifyDataSetChanged drop and recreate every page,
            // which is needed because showRoomList replaces all fragment instances.
            return POSITION_NONE
        }

    }

    /**
     * Lazy, so the adapter is created on first use in initView, once childFragmentManager is
     * available.
     */
    private val deviceFragmentAdapter: DeviceAdapter by lazy { DeviceAdapter(childFragmentManager) }

}
