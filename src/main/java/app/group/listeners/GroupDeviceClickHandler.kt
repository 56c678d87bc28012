/*
 * Routes three events from the group device manager screen into its activity. A row tap expands or
 * collapses that row in existAdapter. A child-view tap removes the node, and sometimes its parent
 * and sibling nodes too. A non-empty group name opens a notice dialog whose confirm button hands
 * the name to onCreateGroupConfirmClick. The handler keeps no state of its own: it reads and
 * changes activity.existAdapter and activity.existDevices, then refreshes the save button and the
 * device count.
 */
package app.group.listeners

import android.view.View
import com.garnerix.aylahome.ui.group.GroupDeviceManagerActivity
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.ValueChangeDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 群组设备管理页中列表项点击、移除按钮点击与群组名称输入完成的处理，
 * 直接持有 activity 引用以访问其成员。
 */
class GroupDeviceClickHandler(
    val activity: GroupDeviceManagerActivity,
) : OnItemClickListener,
    OnItemChildClickListener,
    ValueChangeDialog.DoneCallback {

    override fun onDone(dialog: ValueChangeDialog, inputValue: String?) {
        // Null or empty input leaves the name dialog open and shows an error on it instead.
        if (!inputValue.isNullOrEmpty()) {
            dialog.dismissAllowingStateLoss()

            val showGuideDialog = CommonDialog(activity)
            showGuideDialog.setTitleText("\u63d0\u793a")
            showGuideDialog.setMessage("\u7f16\u7ec4\u540e\uff0c\u9996\u9875\u5217\u8868\u4f1a\u9690\u85cf\u7f16\u7ec4\u540e\u7684\u8bbe\u5907\uff1b\u4f60\u53ef\u4ee5\u5728\u3010\u6211\u7684\u3011-\u3010\u5bb6\u5ead\u3011-\u3010\u8bbe\u5907\u5217\u8868\u3011\u4e2d\u627e\u5230\u88ab\u9690\u85cf\u7684\u8bbe\u5907")
            showGuideDialog.hideCancelButton()
            showGuideDialog.setConfirmText("\u6211\u77e5\u9053\u4e86")
            showGuideDialog.setConfirmClickListener {
                showGuideDialog.dismiss()
                // This runs only when the notice is confirmed, passing the already checked name
                // and the clicked view.
                activity.onCreateGroupConfirmClick(showGuideDialog, inputValue, it)
            }
            showGuideDialog.show()
        } else {
            dialog.showError("\u8bf7\u586b\u5199\u7fa4\u7ec4\u540d\u79f0")
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        activity.existAdapter.expandOrCollapse(position)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's flat data list, so the node is read before any remove
        // shifts that list.
        val node = activity.existAdapter.data[position]
        if (!node.isOnline) {
            showToast("\u8bbe\u5907\u5df2\u79bb\u7ebf\uff0c\u65e0\u6cd5\u79fb\u51fa")
            return
        }

        // The parent position is taken before the node is removed, and -1 is treated as no parent.
        val parentPosition = activity.existAdapter.findParentPosition(position)
        node.selected = false
        activity.existAdapter.remove(node)
        if (parentPosition != -1) {
            val p = activity.existAdapter.data[parentPosition]

            // 列表中同一设备的节点少于两个时，一并移除父节点并重置已有设备的选中状态
            val count =
                activity.existAdapter.data.count { it.deviceId2 == node.deviceId2 }
            // For example, if only one node with that deviceId2 is left, count is 1, and the
            // parent is removed too.
            if (count < 2) {
                activity.existAdapter.remove(p)
                // This clears selected on the first existDevices entry with the same deviceId2 and
                // on each of its subNode entries.
                activity.existDevices.find { it.deviceId2 == node.deviceId2 }?.let { p ->
                    p.selected = false
                    p.subNode.forEach { c -> c.selected = false }
                }
            }
        }

        // 非开关类设备：再移除列表中同一设备的其余节点
        if (!node.isSwitchDevice && !node.isSwitchKeyType) {
            // Only the first remaining node with that deviceId2 is removed, and switch or
            // switch-key nodes skip this step.
            activity.existAdapter.data.find { it.deviceId2 == node.deviceId2 }
                ?.let { p ->
                    activity.existAdapter.remove(p)
                }
        }

        // Both refreshes run after every removal above, so they see the final list.
        activity.updateSaveButtonState()
        activity.updateExistDeviceCount()
    }
}
