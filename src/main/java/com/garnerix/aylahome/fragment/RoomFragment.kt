/*
 * Shows one ViewPager2 page per room under a TabLayout, each page a HomeDeviceFragment given a
 * roomId argument. The nested adapter keeps its own rooms list and is fed through updateRooms,
 * which diffs old against new by id and name so unchanged pages are kept. roomList holds the
 * fragment's current entries, and both refreshRoomList and RoomListSuccessListener put an id-0
 * "全部" item first. The list is refreshed from the home list observer set in afterViewCreated.
 */
package com.garnerix.aylahome.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.callback3.CallbackDispatcher
import com.garnerix.aylahome.R
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.viewmodel.MainViewModel
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.fragment.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class RoomFragment : BaseFragment() {

  override fun getLayoutId(): Int = R.layout.room_list_fragment

  val deviceFragmentAdapter: DeviceFragmentAdapter by lazy {
    DeviceFragmentAdapter(this)
  }

  val mainViewModel: MainViewModel by lazy {
    ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
  }
  val commonApi = NetWork.getInstance().createService(CommonApi::class.java)

  val roomList: ArrayList<RoomBean> by lazy {
    arrayListOf()
  }


  class DeviceFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = rooms.size
    val rooms: ArrayList<RoomBean> = arrayListOf()

    override fun createFragment(position: Int): Fragment {
      // 第一页（“全部”）不限定房间
      val roomID = if (position == 0) -1L else rooms[position].id
      return HomeDeviceFragment().apply {
        arguments = Bundle().apply { putLong("roomId", roomID) }
      }
    }

    /**
     * Stable ids come from room ids; together with containsItem, this lets FragmentStateAdapter
     * keep or drop page fragments when the list changes.
     */
    override fun getItemId(position: Int): Long {
      return rooms[position].id
    }

    override fun containsItem(itemId: Long): Boolean {
      return rooms.find { it.id == itemId } != null
    }

    fun updateRooms(newItems: List<RoomBean>) {
      // The diff must be computed before clear because the callback holds this same rooms object,
      // not a copy.
      val diffUtil =
        DiffUtil.calculateDiff(DeviceFragmentDiffUtil(rooms, newItems))
      rooms.clear()
      rooms.addAll(newItems)
      diffUtil.dispatchUpdatesTo(this)
    }
  }

  class DeviceFragmentDiffUtil(val oldList: List<RoomBean>, val newList: List<RoomBean>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    /**
     * Only the name is compared, so a room whose other fields change is not redrawn.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return oldList[oldItemPosition].roomName == newList[newItemPosition].roomName
    }
  }

  override fun initView(view: View, savedInstanceState: Bundle?) {
    requireView().findViewById<ViewPager2>(R.id.viewpager).adapter = deviceFragmentAdapter
    TabLayoutMediator(
      requireView().findViewById<TabLayout>(R.id.tab_home),
      requireView().findViewById<ViewPager2>(R.id.viewpager),
      CallbackDispatcher(this, 2)
    ).attach()

  }

  fun refreshRoomList() {
    // Leaves only the "全部" entry, giving a single unfiltered tab.
    roomList.clear()
    roomList.add(0, RoomBean(0, "全部"))
    deviceFragmentAdapter.updateRooms(roomList)
  }

  override fun afterViewCreated() {
    mainViewModel.homeListResult.observe(viewLifecycleOwner, ObserverDispatcher(this, 2))
  }
}
