/*
 * Routes a click to one of several screens by the actionType fixed at construction. The activity
 * is kept untyped, and each branch casts it to the screen that branch expects, so each type
 * constant must be paired with the matching activity. Unbinding either requests source-device info
 * for ABP nodes or shows a confirmation dialog whose buttons are handled by other listener
 * classes. The other branches start a screen, finish the current one, or return a typed name
 * through setResult.
 */
package com.garnerix.aylahome.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.common.MultiDeviceFoundActivity
import com.garnerix.aylahome.ui.product.DeviceAddCategoryActivity
import com.garnerix.aylahome.ui.room.ChooseRoomActivity
import com.garnerix.base.bean.RuleTypeEnum
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.component.input.InputView
import app.actions.AdvancedFunctionClickListener
import app.actions.CommonDialogClickListener

class ActivityActionClickListener(
    activity: BaseActivity,
    private val actionType: Int
) : View.OnClickListener {
    /**
     * Held as Any so each branch can cast it to its own activity type; pairing a type constant
     * with a different activity makes that cast throw ClassCastException.
     */
    private val target: Any = activity

    override fun onClick(v: View) {
        when (actionType) {
            TYPE_UNBIND -> {
                val activity = target as AdvancedFunctionActivity
                val device = activity.device
                // Returns with a toast when there is no device or its deviceId2 is empty, before
                // any request is made or dialog is built.
                if (device == null || device.deviceId2!!.isEmpty()) {
                    showToast("设备ID不存在")
                    return
                }
                if (activity.device!!.isAbpNode){
                    // ABP nodes get no dialog here: the getPurposeSourceDevice result goes to
                    // SourceDeviceInfoCallback and failures go to SourceDeviceInfoErrorHandler.
                    requestObservable(activity.api.getPurposeSourceDevice(activity.device!!.deviceId2), activity, SourceDeviceInfoCallback(activity), SourceDeviceInfoErrorHandler)
                }else{
                    // A gateway's title quotes deviceName2, while other devices use displayName,
                    // or a generic label when it is null; the gateway message also warns that
                    // every device under it is removed.
                    val title = (if (activity.device!!.isGateway) "是否确认删除「" + activity.device?.deviceName2 + "」?" else "要删除" + (activity.device?.displayName ?: "该设备") + "吗？")
                    val message = if (activity.device!!.isGateway) "删除设备后，该网关下的所有设备都将会被移除。请谨慎操作" else "确定要删除该设备吗？"
                    val commonDialog = CommonDialog(activity)
                    commonDialog.setTitleText(title)
                    commonDialog.setMessage(message)
                    commonDialog.setConfirmText("移除")
                    // Confirm receives the dialog, the activity and code 1, and cancel receives
                    // the dialog and code 2; the listener classes act on these codes.
                    commonDialog.setConfirmClickListener(
                        AdvancedFunctionClickListener(
                            commonDialog, activity, 1
                        )
                    )
                    commonDialog.setCancelClickListener(
                        CommonDialogClickListener(
                            commonDialog, 2
                        )
                    )
                    commonDialog.show()
                }
            }

            TYPE_NEXT -> {
                val activity = target as ChooseConditionsActivity
                // Sets the shared SceneUtils rule type to ONE_KEY before opening room selection;
                // the value stays until something else overwrites it.
                SceneUtils.ruleType = RuleTypeEnum.ONE_KEY
                activity.startActivity(
                    IntentExt.createIntent(activity, ChooseRoomActivity::class.java)
                )
            }

            TYPE_CONFIGURE_DEVICE -> {
                val activity = target as DeviceAddSuccessActivity
                activity.startActivity(
                    IntentExt.createIntent(
                        activity,
                        DeviceAddCategoryActivity::class.java
                    )
                )
                // Finishing removes the success screen from the back stack, so pressing back from
                // the category screen skips it.
                activity.finish()
            }

            TYPE_RENAME -> {
                val activity = target as DeviceRenameActivity
                val name = activity.findViewById<InputView>(R.id.input_name).getText()
                when {
                    // Empty input is checked first, so "" gets the first toast and "   " falls
                    // through to the isBlank toast.
                    name.isEmpty() -> {
                        showToast("请输入设备名称")
                    }

                    name.isBlank() -> {
                        showToast("设备名称不能为空")
                    }

                    else -> {
                        // The name goes back to the caller under the "name" extra with RESULT_OK.
                        val intent = Intent().apply { putExtra("name", name) }
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
                }
            }

            else -> {
                // Any actionType outside 0 to 3 ends here and expects a
                // MultiDeviceAddFailActivity.
                val activity = target as MultiDeviceAddFailActivity
                activity.startActivity(
                    IntentExt.createIntent(
                        activity,
                        MultiDeviceFoundActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * Values passed as actionType. No constant exists for the else branch, so any other number
     * selects it.
     */
    companion object {
        const val TYPE_UNBIND = 0
        const val TYPE_NEXT = 1
        const val TYPE_CONFIGURE_DEVICE = 2
        const val TYPE_RENAME = 3
    }
}
