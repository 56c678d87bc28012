/*
 * On a successful rename, writes the new name into the current device and the 设备名称 row, then
 * refreshes the whole list.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.showToast

/**
 * 更改设备名称
 */
internal class DeviceRenameCallback(
    val activity: AdvancedFunctionActivity,
    val newName: String,
) : (BaseResp<*>) -> Unit {
    override fun invoke(resp: BaseResp<*>) {
        showToast("修改成功")
        activity.getCurrentDevice()?.nickname = newName
        activity.adapter.data.find { item ->
            item.title == "设备名称"
        }?.value = newName
        activity.adapter.notifyDataSetChanged()
    }
}
