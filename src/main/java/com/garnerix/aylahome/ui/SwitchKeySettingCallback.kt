/*
 * Stores the fetched purpose list on the activity and, if an entry matches the device's deviceId2,
 * sets defaultType from its parsed value.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.PurposeComboBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.utils.AppUtil

internal class SwitchKeySettingCallback(
    private val activity: AdvancedFunctionActivity
) : (BaseResp<*>) -> Unit {

    override fun invoke(it: BaseResp<*>) {
        activity.purposeList = it.data as List<PurposeComboBean>?
        val purposeValue = (it.data as MutableList<PurposeComboBean>?)
            ?.firstOrNull { activity.device?.deviceId2 == it.deviceId }?.value
        // With null data or no matching entry, defaultType keeps its previous value.
        if (purposeValue != null) {
            activity.defaultType = AppUtil.parsePropertyValue(purposeValue)
        }
    }

}
