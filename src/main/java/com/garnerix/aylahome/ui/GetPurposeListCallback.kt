/*
 * Turns a purpose-list response into key rows in the activity's list. It also copies the matching
 * purpose's name, pid and nickname onto the current device. Each row carries the purpose's device
 * id and nickname in a Bundle.
 */
package com.garnerix.aylahome.ui

import android.os.Bundle
import com.garnerix.base.bean.SwiftPurposeBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.user.bean.DeviceFunctionBean
import kotlin.text.StringsKt

/**
 * 获取用途列表
 */
private class GetPurposeListCallback(val activity: AdvancedFunctionActivity) :
    (BaseResp<*>) -> Unit {
    override fun invoke(p1: BaseResp<*>) {
        (p1.data as List<SwiftPurposeBean>).also {
            it.forEachIndexed { index, swiftPurposeBean: SwiftPurposeBean ->
                val bundle = Bundle().apply {
                    putString("id", swiftPurposeBean.deviceId)
                    putString("name", swiftPurposeBean.nickname)
                }
                // The row title is 按键 plus a label derived from propertyCode by one of two
                // helpers. Which helper is used depends on whether the code starts with Onoff.
                val action = "按键" + if (swiftPurposeBean.propertyCode.startsWith(
                        "Onoff"
                    )
                ) {
                    StringsKt.v(swiftPurposeBean.propertyCode)
                } else {
                    StringsKt.A(swiftPurposeBean.propertyCode)
                }
                // Purpose n goes to position 3+n, but only while the list already holds more than
                // 3+n items. For example, with rows [a,b,c,d], purpose 0 lands at index 3, and the
                // size grows to 5 before purpose 1 is checked.
                if (activity.adapter.data.size > 3 + index) {
                    activity.adapter.add(
                        3 + index,
                        DeviceFunctionBean(
                            action,
                            swiftPurposeBean.purposeName,
                            0,
                            bundle
                        )
                    )
                }
            }
            // Only the first purpose whose deviceId equals the device's deviceId2 updates the
            // device.
            it.firstOrNull { swiftSimpleBean ->
                swiftSimpleBean.deviceId == activity.device?.deviceId2
            }?.let { purpose ->
                activity.device?.run {
                    purposeName = purpose.purposeName
                    pid = purpose.pid
                    nickname = purpose.nickname
                }
            }
        }
    }
}
