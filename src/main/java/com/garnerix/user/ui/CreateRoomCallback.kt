/*
 * Reacts to any room-creation response by toasting success and closing the owning NewRoomActivity.
 */
package com.garnerix.user.ui

import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.showToast

class CreateRoomCallback(private val activity: NewRoomActivity) : (BaseResp<*>) -> Unit {
    override fun invoke(resp: BaseResp<*>) {
        showToast("房间创建成功")
        activity.finish()
    }
}
