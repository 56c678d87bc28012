/*
 * Closes a device-picking dialog. For any type other than 0, it first builds a list of the
 * enabled, non-switch-key devices from the adapter and passes that list to the dialog's onSelected
 * callback.
 */
package app.ui.listeners2

import android.view.View
import com.garnerix.aylahome.widgets.UsableGroupDeviceDialog
import com.garnerix.base.bean.DeviceBean

class UsableGroupDeviceClickListener(val dialog: UsableGroupDeviceDialog, val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
                //获取数据
                val list = dialog.adapter.data.filterIsInstance<DeviceBean>().filter {
                    it.isEnable
                }.mapNotNull {
                    // switch-key devices are left out of the result
                    if (it.isSwitchKeyType) {
                        null
                    } else {
                        if (it.subNode.isNotEmpty()) {
                            // The inner isNotEmpty repeats the outer test. When the sub-node count
                            // differs from channelCount, every sub node is kept, for example 2 of
                            // 3 channels. When the counts match, only selected sub nodes stay, so
                            // 3 of 3 with one selected keeps one.
                            if (it.subNode.isNotEmpty() && it.subNode.size != it.channelCount) {
                                it.copy(subNode = it.subNode.toMutableList())
                            } else {
                                it.copy(subNode = it.subNode.filter { subDevice -> subDevice.isSelected }.toMutableList())
                            }
                        } else {
                            // Devices without sub nodes pass through as the same object, not a
                            // copy.
                            it
                        }
                    }
                }
                dialog.onSelected.invoke(list)
            }
        }
    }
}
