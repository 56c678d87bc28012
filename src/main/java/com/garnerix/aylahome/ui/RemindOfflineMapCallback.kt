/*
 * Uses a map of counts keyed by device id either to open the group device manager or to show a
 * group-limit toast.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.ext.showToast

internal class RemindOfflineMapCallback(
    private val activity: AdvancedFunctionActivity,
    private val deviceId: String
) : (Map<String, Number>) -> Unit {

    override fun invoke(data: Map<String, Number>) {
        if (data.isEmpty()) {
            activity.startGroupDeviceManager(0)
        } else {
            // getValue throws if the map is non-empty but has no deviceId key.
            val currentCount = data.getValue(deviceId).toInt()
            // Counts 0 to 6 pass. For example, 6 opens the manager with 6, while 7 shows the
            // toast.
            if (currentCount < 7) {
                activity.startGroupDeviceManager(currentCount)
            } else {
                showToast("设备已达编组上限，无法\n继续添加至编组")
            }
        }
    }

}
