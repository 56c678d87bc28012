/*
 * Handles taps on the rows of the group's advanced-function list and also serves as the done
 * callback of the rename dialog. onItemClick reads the tapped row's title from
 * activity.deviceAdapter and opens a rename dialog, a room picker, a device editor or the usage
 * settings screen. A fresh instance of this class is the rename dialog's callback, so onDone later
 * pushes the name through GroupAdvanceFunctionActivity.updateGroup. Every branch reads the
 * activity's groupBean and groupDetail, which must already be loaded for the room and device rows
 * to work.
 */
package com.garnerix.aylahome.ui.group

import android.content.Intent
import android.view.View
import com.garnerix.base.bean.GroupTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.touch
import com.garnerix.base.widgets.ValueChangeDialog
import com.garnerix.base.widgets.dialog.SinglePickerDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class GroupFunctionClickListener(private val activity: GroupAdvanceFunctionActivity) : OnItemClickListener,
    ValueChangeDialog.DoneCallback {
    /**
     * A null or empty name keeps the dialog open with an error; only a non-empty value closes it
     * and starts the update. dismissAllowingStateLoss lets the dismissal go through even after the
     * activity has saved its state.
     */
    override fun onDone(dialog: ValueChangeDialog, value: String?) {
        if (value.isNullOrEmpty()) {
            dialog.showError("请输入编组名称")
            return
        }
        dialog.dismissAllowingStateLoss()
        GroupAdvanceFunctionActivity.updateGroup(activity, value)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rows are matched by their display title, so any title not listed here is ignored.
        when (activity.deviceAdapter.data[position].title) {
            "编组名称" -> {
                val dialog = ValueChangeDialog.newInstance(GroupFunctionClickListener(activity))
                dialog.title = "编组名称"
                // The prefill comes from the first row's value, not from the tapped position, so
                // it is right only while the name row stays first.
                dialog.initialValue = activity.deviceAdapter.data.firstOrNull()?.value
                dialog.show(activity.supportFragmentManager, "group_name")
            }

            "编组房间" -> {
                // Pre-groups keep their room fixed; the picker is never opened for them.
                if (activity.groupBean?.groupType == GroupTypeEnum.PRE_GROUP.code) {
                    activity.touch("预编组不允许修改房间")
                    return
                }

                // The detail's room id wins over the bean's, and a missing or non-numeric id
                // becomes null.
                val currentRoomId = activity.groupDetail?.roomId?.toLongOrNull()
                    ?: activity.groupBean?.roomId?.toLongOrNull()
                // defaultIndex is null when no room list is cached and -1 when no room has the
                // current id.
                val defaultIndex = AppData.roomList?.indexOfFirst {
                    it.id == currentRoomId
                }
                val dialog = SinglePickerDialog(
                    activity, AppData.roomList ?: emptyList(), defaultIndex, GroupRoomSelectCallback(activity)
                )
                dialog.title = "群组房间"
                dialog.description = "请选择群组所属位置"
                dialog.displayFormatter = GroupRoomNameMapper
                dialog.show()
            }

            "编组设备" -> {
                // This check also guards the non-null assertion in the single-light branch below.
                if (activity.groupDetail == null) {
                    activity.touch("设备编组信息为空")
                    return
                }

                if (activity.groupBean?.groupType == GroupTypeEnum.PRE_GROUP.code) {
                    // Started through the result launcher because PreGroupUpdateActivity hands its
                    // possibly updated detail back under "data" when the user presses back.
                    activity.resultLauncher.launch(Intent(activity, PreGroupUpdateActivity::class.java).apply {
                        putExtra("data", activity.groupDetail)
                    })
                } else if (activity.groupDetail!!.isSingleLightProduct) {
                    showToast("当前编组无法编辑，请解散后重新创建")
                } else {
                    activity.startActivity(
                        IntentExt.createIntent(
                            activity,
                            GroupDeviceManagerActivity::class.java,
                            arrayOf<Pair<String, Any?>>("group" to activity.groupDetail)
                        )
                    )
                }
            }

            "用途配置" -> {
                activity.startActivity(
                    IntentExt.createIntent(activity, SwitchGroupUseSettingActivity::class.java, emptyArray())
                )
            }
        }
    }
}
