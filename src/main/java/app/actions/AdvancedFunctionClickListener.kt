/*
 * Routes a dialog button click to one action on the host activity, picked by the constructor's
 * type: 0 starts device configuration, 1 removes the current device, and any other value formats
 * storage through the presenter. Every branch dismisses the dialog before it acts.
 */
package app.actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.garnerix.aylahome.ui.AdvancedFunctionActivity
import com.garnerix.base.widgets.CommonDialog

/**
 * 点击事件监听
 * @param type 0(开始配网)，1(删除设备)，其他(格式化存储)
 */
class AdvancedFunctionClickListener(
    private val dialog: CommonDialog,
    private val activity: AdvancedFunctionActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                dialog.dismiss()
                activity.startDeviceConfig()
            }
            1 -> {//删除设备监听
                dialog.dismiss()
                // Control devices are removed through the infrared path, and all others go through
                // doRemoveDevice with the activity's white-list flag.
                if (activity.device?.isControlDevice == true) {
                    activity.presenter.removeInfraredDevice(activity, activity.device!!)
                } else {
                    activity.presenter.doRemoveDevice(activity.device!!, activity.isInWhiteList())
                }

            }
            else -> {
                dialog.dismiss()
                activity.presenter.setStorageFormat(
                    activity,
                    activity.lifecycleScope,
                    activity.device?.deviceId2,
                    activity.serviceKey
                )
            }
        }

    }

}
