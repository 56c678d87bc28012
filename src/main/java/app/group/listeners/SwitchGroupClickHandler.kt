/*
 * Routes three events from the switch group usage settings screen into its activity. A row tap
 * expands or collapses that row in existDeviceAdapter. A child-view tap removes an enabled, online
 * node, and also its parent when few nodes with the same deviceId2 remain. A finished name input
 * shows a notice, and confirming the notice calls saveGroup. All state lives in the activity's
 * adapter and usableDevices, and removal ends by refreshing the confirm button and the device
 * count.
 */
package app.group.listeners

import android.view.Gravity
import android.view.View
import com.garnerix.aylahome.ui.group.SwitchGroupUseSettingActivity
import com.garnerix.base.ext.showSnackBar
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.ValueChangeDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 开关群组使用设置页中列表项点击、移除按钮点击与名称输入完成的处理，
 * 直接持有 activity 引用以访问其成员。
 */
class SwitchGroupClickHandler(
    val activity: SwitchGroupUseSettingActivity,
) : OnItemClickListener,
    OnItemChildClickListener,
    ValueChangeDialog.DoneCallback {

    override fun onDone(v: ValueChangeDialog, inputValue: String?) {
        // The name dialog is closed whatever inputValue holds, and null or empty values are passed
        // to saveGroup unchanged.
        v.dismissAllowingStateLoss()

        val showGuideDialog = CommonDialog(activity)
        showGuideDialog.setTitleText("\u63d0\u793a")
        showGuideDialog.setMessage("\u7ed1\u5b9a\u540e\uff0c\u5355\u51fb\u5f00\u5173\u4e0d\u4f1a\u65ad\u5f00\u706f\u6ce1\u7535\u6e90\uff0c\u5982\u9700\u65ad\u5f00\u7535\u6e90\u53ef\u901a\u8fc7\u53cc\u51fb\u5f00\u5173\u9762\u677f\u6309\u952e\u5b9e\u73b0\u3002")
        showGuideDialog.setMessageGravity(Gravity.START)
        showGuideDialog.setConfirmText("\u6211\u77e5\u9053\u4e86")
        showGuideDialog.hideCancelButton()
        showGuideDialog.setConfirmClickListener {
            showGuideDialog.dismiss()
            // saveGroup runs only after the notice is confirmed.
            activity.saveGroup(inputValue)
        }
        showGuideDialog.show()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        activity.existDeviceAdapter.expandOrCollapse(position)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val node = activity.existDeviceAdapter.data[position]
        // Disabled nodes are ignored with no message, while offline ones get a snack bar.
        if (!node.isEnable) return
        if (!node.isOnline) {
            showSnackBar("\u8bbe\u5907\u5df2\u79bb\u7ebf\uff0c\u65e0\u6cd5\u79fb\u51fa")
            return
        }

        // The parent position is taken before removal, and -1 skips the parent step.
        val parent = activity.existDeviceAdapter.findParentPosition(position)
        node.selected = false
        activity.existDeviceAdapter.remove(node)

        if (parent != -1) {
            val p = activity.existDeviceAdapter.data[parent]
            // 列表中同一设备的节点少于两个时，一并移除父节点并重置可用设备的选中状态
            val count =
                activity.existDeviceAdapter.data.count { it.deviceId2 == node.deviceId2 }
            // With fewer than two nodes left that share the deviceId2, the parent is removed as
            // well.
            if (count < 2) {
                activity.existDeviceAdapter.remove(p)
                // This clears selected on the matching usableDevices entry and on every entry in
                // its node list.
                activity.usableDevices.find { it.deviceId2 == node.deviceId2 }?.let { p ->
                    p.selected = false
                    p.node.forEach { c -> c.selected = false }
                }
            }
        }
        // Refreshes run after the removals so they see the final list.
        activity.updateConfirmEnabled()
        activity.updateExistDeviceCount()
    }
}
