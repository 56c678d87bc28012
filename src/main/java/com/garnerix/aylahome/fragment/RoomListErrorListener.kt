/*
 * On a room list error, resets the fragment to its single "全部" tab through refreshRoomList.
 */
package com.garnerix.aylahome.fragment

import com.garnerix.base.bean.AylaError

internal class RoomListErrorListener(private val fragment: RoomFragment) : (AylaError) -> Unit {
  override fun invoke(error: AylaError) {
    fragment.refreshRoomList()
  }
}
