/*
 * Success callback for a room update that shows the success toast and closes the
 * RoomSettingActivity it was built with.
 */
package com.garnerix.user.ui

import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.showToast

class UpdateRoomCallback(
    private val activity: RoomSettingActivity
) : (BaseResp<*>) -> Unit {

    override fun invoke(it: BaseResp<*>) {
        showToast("修改成功")
        activity.finish()
    }
}
