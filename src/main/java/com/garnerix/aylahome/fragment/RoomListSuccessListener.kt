/*
 * Handles a successful room list response: the rooms are stored in AppData, then the fragment's
 * list is rebuilt as "全部" followed by them and pushed to the pager adapter.
 */
package com.garnerix.aylahome.fragment

import androidx.appcompat.widget.TooltipCompat
import com.garnerix.aylahome.R
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.common.AppData
import com.garnerix.base.data.protocol.BaseResp
import com.google.android.material.tabs.TabLayout

internal class RoomListSuccessListener(private val fragment: RoomFragment) : (BaseResp<ArrayList<RoomBean>>) -> Unit {
  override fun invoke(resp: BaseResp<ArrayList<RoomBean>>) {
    val mRoomList = resp.data as List<RoomBean>
    AppData.roomList = mRoomList
    fragment.roomList.clear()
    fragment.roomList.add(0, RoomBean(0, "全部"))
    fragment.roomList.addAll(resp.data as List<RoomBean>)
    fragment.deviceFragmentAdapter.updateRooms(fragment.roomList)
    // Read after updateRooms, whose diff updates reach the TabLayoutMediator synchronously, so the
    // count covers the new tabs.
    val tabCount = fragment.requireView().findViewById<TabLayout>(R.id.tab_home).tabCount
    // 去掉每个标签的长按提示
    for (i in 0 until tabCount) {
      val tabAt = fragment.requireView().findViewById<TabLayout>(R.id.tab_home).getTabAt(i)
      tabAt?.view?.let { TooltipCompat.setTooltipText(it, null) }
    }
  }
}
