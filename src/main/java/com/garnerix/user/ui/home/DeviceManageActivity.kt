/*
 * Lets the user switch between the devices of one home, with one tab per room and a first tab "全部"
 * (room id -1) that lists every room. initView reads the optional home_id extra and attaches the
 * pager adapter. onPostSetup fetches the rooms, falling back to AppData's current home, then
 * rebuilds the rooms list and binds the tabs. The inner adapter reads its count, titles and room
 * ids from that same list. Each page is a DeviceListFragment built from those values.
 */
package com.garnerix.user.ui.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.user.R
import com.garnerix.user.service.ApiService
import kotlinx.android.synthetic.main.activity_device_manage.*

/**
 * 设备管理界面
 */
class DeviceManageActivity : BaseActivity() {

    private var homeId: String? = null
    private val apiService: ApiService = NetWork.getInstance().createService(ApiService::class.java)

    private val rooms: ArrayList<RoomBean> = arrayListOf()

    override fun onPostSetup() {
        requestObservableWithDefaults(
            apiService.getExistRoom(homeId ?: AppData.getCurrentHomeId()),
            this,
            {
                rooms.clear()
                // Id -1 makes DeviceListFragment leave roomId out of its request.
                rooms.add(0, RoomBean(-1L, "全部"))
                it.data?.let { rooms.addAll(it) }
                // Notifying before setupWithViewPager lets the tabs take their titles from the
                // rebuilt list.
                fragmentAdapter.notifyDataSetChanged()
                // 默认第一个就是选中"全部"页面
                tab_device.setupWithViewPager(viewpager_device)
            }
        )
    }

    private val fragmentAdapter by lazy {
        DeviceListFragmentAdapter(supportFragmentManager)
    }

    inner class DeviceListFragmentAdapter(manager: FragmentManager) :
        FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = rooms.size

        override fun getItem(position: Int): Fragment {
            // The home id is read when each page is created, with the same fallback as the room
            // request.
            val homeId = this@DeviceManageActivity.homeId ?: AppData.getCurrentHomeId()
            val roomId = rooms[position].id
            val deviceListFragment = DeviceListFragment()
            val bundle = Bundle()
            bundle.putString("home_id", homeId)
            bundle.putLong("roomId", roomId)
            deviceListFragment.arguments = bundle
            return deviceListFragment
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return rooms[position].roomName
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes every page be recreated on notifyDataSetChanged, so pages get
            // the new rooms' ids.
            return POSITION_NONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_manage
    }

    override fun initView(savedInstanceState: Bundle?) {
        homeId = intent.getStringExtra("home_id")
        viewpager_device.adapter = fragmentAdapter
    }

}
