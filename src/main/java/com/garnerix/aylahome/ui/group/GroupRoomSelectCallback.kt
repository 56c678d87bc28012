/*
 * Passes a room picked from a list to the group update, sending the room id as text and showing
 * the room name on success.
 */
package com.garnerix.aylahome.ui.group

import com.garnerix.base.bean.RoomBean

internal class GroupRoomSelectCallback(
    private val activity: GroupAdvanceFunctionActivity,
) : (RoomBean, Int) -> Unit {
    override fun invoke(it: RoomBean, position: Int) {
        GroupAdvanceFunctionActivity.updateGroup(
            activity,
            roomName = it.roomName,
            roomId = it.id.toString(),
        )
    }
}
