/*
 * Routes every click to one of many UI actions chosen by the integer kind, with owner and item
 * cast unchecked to the types that kind expects, so a wrong pairing throws ClassCastException only
 * when the view is clicked. Adapter kinds remove list entries or toggle selection flags and then
 * refresh the list. Dialog kinds usually dismiss first and then navigate, return a result or call
 * a method on the bound activity. Image-view kinds switch a password field between hidden and
 * plain text. The handler keeps no state of its own beyond the three constructor values, and any
 * kind outside 0 to 27 falls to the role-selection branch.
 */
package app.click

import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.base.bean.SwitchWorkMode
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.ext.requestWithoutToast
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.user.ui.home.DeviceManageActivity
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.JsonObject
import android.app.Activity
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import com.aigestudio.wheelpicker.WheelPicker
import com.aliyun.iot.link.ui.component.wheelview.ILopWheelView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.ActionAdapter
import com.garnerix.aylahome.adapter.ConditionAdapter
import com.garnerix.aylahome.adapter.GroupDeviceAdapter
import com.garnerix.aylahome.adapter.SelectBackgroundAdapter
import com.garnerix.aylahome.adapter.WeekdaySelectAdapter
import com.garnerix.aylahome.ui.ChooseDelayTimeActivity
import com.garnerix.aylahome.ui.DistributionNetworkActivity
import com.garnerix.aylahome.ui.SceneSettingActivity
import com.garnerix.aylahome.ui.SceneSettingEnableTimeActivity
import com.garnerix.aylahome.ui.SceneSettingRepeatDataActivity
import com.garnerix.aylahome.ui.ap.DistributeTypeActivity
import com.garnerix.aylahome.ui.bluetooth.SetNetworkActivity
import com.garnerix.aylahome.ui.bluetooth.SetNetworkingActivity
import com.garnerix.aylahome.ui.group.GroupAdvanceFunctionActivity
import com.garnerix.aylahome.ui.group.GroupDeviceManagerActivity
import com.garnerix.aylahome.ui.light.LightingManagerListActivity
import com.garnerix.aylahome.ui.lightSwitch.SwitchSettingActivity
import com.garnerix.aylahome.ui.product.DeviceAddCategoryActivity
import com.garnerix.aylahome.ui.scene.TimerSettingActivity
import com.garnerix.aylahome.ui.wifi.WiFiAddInputActivity
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.GroupDeviceResourceMixedBean
import com.garnerix.base.bean.HomeRoleBean
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.bean.TaskTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.common.SelectWeekdayAdapter
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.ScanActivity
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.ValueChangeDialog
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.base.widgets.dialog.BottomPickerDialog
import com.garnerix.camera.bean.CLARITY
import com.garnerix.camera.ui.AlarmRecordActivity
import com.garnerix.camera.ui.CameraControlActivity
import com.garnerix.camera.ui.ClaritySelectAdapter
import com.garnerix.camera.ui.DetectionPlanActivity
import com.garnerix.camera.ui.SleepPlanActivity
import com.garnerix.camera.ui.activities.NetConfigActivity
import com.garnerix.camera.ui.activities.ScanQRCodeActivity
import com.garnerix.user.adapter.HomeRoleAdapter
import com.garnerix.user.ui.home.HomeManageActivity

/**
 * Shared click listener; [kind] selects which action runs with the bound [owner] and [item].
 */
class ClickHandler(val owner: Any?, val item: Any?, val kind: Int) : View.OnClickListener {
    /**
     * Each branch reinterprets owner and item for its own kind, so the same constructor arguments
     * mean different things per kind; adding a kind means adding both a number here and the
     * matching pair of types at every call site.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as ActionAdapter).run {
                val bean = item as BaseSceneBean.Action

                // The action is removed from the adapter before onDeleteAction is called, while
                // kind 1 calls its delete callback before removing, so the callbacks see the list
                // in different states.
                remove(bean)
                onDeleteAction(bean)
            }

            1 -> (owner as ConditionAdapter).run {
                val bean = item as BaseSceneBean.Condition

                onDeleteCondition(bean)
                remove(bean)
            }

            2 -> (owner as GroupDeviceAdapter).run {
                val model = item as GroupDeviceResourceMixedBean

                // Only the adapter callback is invoked here; no removal from the list happens in
                // this branch.
                onDeleteDevice(model)
            }

            3 -> (owner as SelectBean<*>).run {
                val adapter = item as SelectBackgroundAdapter

                // The old state is captured before the clear below, so clicking the already
                // selected entry clears it and then sets it to !true, leaving nothing selected;
                // clicking another entry moves the selection to it.
                val oldValue = isSelected
                // Clears just the first selected entry found, which keeps at most one entry
                // selected as long as every selection goes through this branch.
                adapter.data.find { (it as SelectBean<*>).isSelected }?.let { (it as SelectBean<*>).isSelected = false }
                isSelected = !oldValue
                // When an entry ends up selected, its data is exposed as a nullable String; after
                // a deselect the adapter value becomes null.
                adapter.selectedValue = if (isSelected) data as String? else null
                adapter.notifyDataSetChanged()
            }

            4 -> (owner as SelectBean<*>).run {
                val adapter = item as WeekdaySelectAdapter

                // Unlike kind 3, entries toggle independently, so any number of weekdays can be
                // selected at once.
                isSelected = !isSelected
                adapter.notifyDataSetChanged()
            }

            5 -> (owner as ChooseDelayTimeActivity).run {
                val item = item as String
                // An empty string item means a new scene is being built and a scene screen is
                // opened with a one-element action list; a non-empty item means an existing scene
                // is being edited, so the action is returned as a result and this screen finishes.
                item.isEmpty().let { isEmpty ->
                    val hour = findViewById<WheelPicker>(R.id.wheelHourView).data.getOrNull(findViewById<WheelPicker>(R.id.wheelHourView).currentItemPosition)?.toString()?.toIntOrNull() ?: 0
                    val minute = findViewById<WheelPicker>(R.id.wheelMinuteView).data.getOrNull(findViewById<WheelPicker>(R.id.wheelMinuteView).currentItemPosition)?.toString()?.toIntOrNull() ?: 0
                    val sec = findViewById<WheelPicker>(R.id.wheelSecondView).data.getOrNull(findViewById<WheelPicker>(R.id.wheelSecondView).currentItemPosition)?.toString()?.toIntOrNull() ?: 0
                    // The duration is in seconds, for example 1 hour, 2 minutes and 3 seconds give
                    // 3600 + 120 + 3 = 3723.
                    val duration = hour * 60 * 60 + minute * 60 + sec
                    if (isEmpty) {
                        startActivity(IntentExt.createIntent(this, SceneSettingActivity::class.java, "actions" to listOf(SceneUtils.createTaskAction(TaskTypeEnum.DELAY, duration.toString()))))
                    } else setResult(Activity.RESULT_OK, Intent().run { putExtra("actions", SceneUtils.createTaskAction(TaskTypeEnum.DELAY, duration.toString())) }).also { finish() }
                }
            }

            6 -> (owner as CommonDialog).run {
                val activity = item as DistributionNetworkActivity

                dismiss()
                val intent = Intent(activity, DeviceAddCategoryActivity::class.java)
                // CLEAR_TOP means that if the category screen is already in the task, the
                // activities above it are closed rather than a second copy being stacked.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(intent)
            }

            7 -> (owner as CommonDialog).run {
                val activity = item as SceneSettingActivity
                dismiss()
                // The scene is deleted through the presenter using the rule id of the scene loaded
                // on that screen.
                activity.presenter.deleteScene(ruleId = activity.ruleEngineBean.ruleId)
            }

            8 -> (owner as CommonDialog).run {
                val activity = item as SceneSettingEnableTimeActivity
                dismiss()
                // The activity's enableTime is returned to the caller under the "enableTime" key.
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("enableTime", activity.enableTime))
                activity.finish()
            }

            9 -> (owner as SelectWeekdayAdapter).run {
                val activity = item as SceneSettingRepeatDataActivity
                val selectedList = data.filter { (it as SelectBean<*>).isSelected }
                // With no day selected a toast is shown and the screen stays open, so an empty
                // weekday array is never returned.
                if (selectedList.isEmpty()) {
                    showToast("最少选择一天")
                } else {
                    // Each selected bean's data must be a Pair whose second value is a Number;
                    // those values are converted to Ints and returned as "weekdays" in list order.
                    val list = selectedList.map { ((it as SelectBean<*>).data as Pair<*, *>).second as Number }.map(Number::toInt)
                    activity.setResult(Activity.RESULT_OK, Intent().putExtra("weekdays", list.toIntArray()))
                    activity.finish()
                }
            }

            10 -> (owner as ImageView).run { // 密码输入
                val activity = item as SetNetworkActivity
                // The image view's selected flag records visibility: selected shows the password
                // as plain text, unselected masks it.
                this.isSelected = !this.isSelected
                activity.findViewById<InputView>(R.id.ipv_pwd).transformationMethod = if (this.isSelected) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
                // Moves the cursor to the end of the text after the transformation method changes.
                activity.findViewById<InputView>(R.id.ipv_pwd).setSelection(activity.findViewById<InputView>(R.id.ipv_pwd).text.length)
            }

            11 -> (owner as CommonDialog).run {
                val activity = item as SetNetworkingActivity
                dismiss()
                // Dismisses the dialog, opens the distribution type screen and finishes the
                // current screen so it is not returned to.
                activity.startActivity(IntentExt.createIntent(activity, DistributeTypeActivity::class.java))
                activity.finish()
            }

            12 -> (owner as CommonDialog).run {
                val activity = item as GroupAdvanceFunctionActivity
                // Dissolves the group as the screen's own dissolve dialog does, then returns to the
                // main screen.
                dismiss()
                // A missing group bean passes an empty group id to the delete call.
                GroupDeviceUtils.deleteGroup(activity, activity.groupBean?.groupId ?: "", onSuccess = {
                    val main = IntentExt.createIntent(activity, MainActivity::class.java)
                    activity.groupDetail?.takeIf { it.hasSwitchLabel }?.let {
                        // Switch devices of the dissolved group are set back to power mode
                        val switchList = it.groupDeviceList?.filter { device -> device.isSwitchDevice }
                        // When the group has the switch label, the main screen opens only after
                        // the batch mode change completes, on success or failure alike, so
                        // navigation waits for that request.
                        GroupDeviceUtils.batchChangeSwitchWorkMode(
                            mapOf(Pair(SwitchWorkMode.POWER_MODE, switchList!!)),
                            onSuccess = { activity.startActivity(main) },
                            onFailure = { activity.startActivity(main) })
                    }
                    showToast("解散成功")
                    if (activity.groupDetail?.hasSwitchLabel != true) activity.startActivity(main)
                })
            }

            13 -> (owner as CommonDialog).run {
                val activity = item as GroupDeviceManagerActivity
                // Discarding the changes closes the dialog and leaves the screen unsaved.
                dismiss()
                // Finishing here does not run any save on the group device manager screen.
                activity.finish()
            }

            14 -> (owner as CommonDialog).run {
                val activity = item as LightingManagerListActivity
                dismiss()
                // The home is looked up by the current home id; if the list is null or has no
                // match, only the dialog is dismissed.
                val homeBean = AppData.homeList?.find { it.homeId == AppData.currentHomeId }
                homeBean?.run { activity.startActivity(IntentExt.createIntent(activity, HomeManageActivity::class.java, "data" to this)) }
            }

            15 -> (owner as CommonDialog).run {
                val activity = item as SwitchSettingActivity
                // Removes the device from the current home, as the screen's own remove dialog does.
                dismiss()
                // The loading indicator is shown before the request and hidden in both the success
                // and the failure callback.
                val loading = ProgressLoading.create(activity)
                loading.showIfNotShowing()
                // The request body carries the current home as scopeId, the device's deviceId2 and
                // a scopeType of 2.
                requestWithoutToast(activity.api.unregisterDevice(CommonUtils.json2Body(JsonObject().apply {
                    addProperty("scopeId", AppData.currentHomeId)
                    addProperty("deviceId", activity.device?.deviceId2)
                    addProperty("scopeType", 2)
                })), activity, {
                    loading.dismissIfShowing()
                    showToast("移除成功")
                    // Without a DeviceManageActivity in the stack, MainActivity is opened first.
                    if (!ActivityUtils.isActivityExistsInStack(DeviceManageActivity::class.java)) {
                        activity.startActivity(IntentExt.createIntent(activity, MainActivity::class.java))
                    }
                    // The settings screen is finished after success whether or not the main screen
                    // was opened; a failure leaves it open.
                    activity.finish()
                }) {
                    loading.dismissIfShowing()
                }
            }

            16 -> (owner as CommonDialog).run {
                val activity = item as TimerSettingActivity
                dismiss()
                // Dismisses the dialog and lets the activity build the condition and move to the
                // scene page.
                activity.createConditionToScenePage()
            }

            17 -> (owner as ImageView).run { // 密码输入
                val activity = item as WiFiAddInputActivity
                this.isSelected = !this.isSelected
                // Same visibility toggle as kind 10, applied to the password field of the Wi-Fi
                // input screen.
                activity.findViewById<InputView>(R.id.aid_et_password).transformationMethod = if (this.isSelected) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
                activity.findViewById<InputView>(R.id.aid_et_password).setSelection(activity.findViewById<InputView>(R.id.aid_et_password).text.length)
            }

            18 -> (owner as CommonDialog).run {
                val activity = item as ScanActivity
                dismiss()
                // Continuous scanning resumes only if the activity's remote view exists.
                activity.remoteView?.resumeContinuouslyScan()
            }

            19 -> {(owner as ValueChangeDialog).run {
                val editText = item as EditText
                val result = editText.text.toString()
                // The text is handed to the done callback as a String; this branch does not
                // dismiss the dialog, so closing it is left to the callback.
                this.doneCallback?.onDone(this, result)
            }}

            20 -> (owner as BottomPickerDialog).run {
                val realWheelView = item as ILopWheelView
                // Any scroll in progress is stopped before the selection is read, so the reported
                // value and position belong to the settled wheel.
                findViewById<ILopWheelView>(com.garnerix.base.R.id.wheelView).stopScroll()
                // The value comes from the wheel passed as item, while the position comes from the
                // wheel found by id in the dialog, and both go to onSelected before the dialog is
                // dismissed.
                onSelected(realWheelView.selectedItemData as String, findViewById<ILopWheelView>(com.garnerix.base.R.id.wheelView).selectedItemPosition)
                dismiss()
            }

            21 -> (owner as CommonDialog).run {
                val activity = item as AlarmRecordActivity
                dismiss()
                // Dismisses the dialog and then deletes the alarm message through the activity.
                activity.deleteMessage()
            }

            22 -> (owner as CommonDialog).run {
                val activity = item as CameraControlActivity
                // Handling, including any dismissal, is left entirely to the companion method,
                // which also receives the clicked view.
                CameraControlActivity.onConfirmClick(this, activity, view)
            }

            23 -> (owner as SelectBean<*>).run {
                val adapter = item as ClaritySelectAdapter
                // Clicking the clarity already selected does nothing, so onClaritySelected runs
                // only when the selection actually changes.
                if (!isSelected) {
                    adapter.data.find { it.isSelected }?.isSelected = false
                    isSelected = true
                    adapter.notifyDataSetChanged()
                    adapter.onClaritySelected(data as CLARITY)
                }
            }

            24 -> (owner as CommonDialog).run { // 移动侦测
                val activity = item as DetectionPlanActivity
                dismiss()
                // Motion detection is set only when the activity has a device id; otherwise the
                // dialog just closes.
                activity.deviceId?.let { activity.setMotionDetect(activity.serviceKey, it) }
            }

            25 -> (owner as CommonDialog).run {
                val activity = item as SleepPlanActivity
                dismiss()
                // The sleep plan is set only when a device id is present, passing the service key,
                // the id and 0.
                activity.deviceId?.let { activity.setSleepPlan(activity.serviceKey, it, 0) }
            }

            26 -> (owner as ImageView).run { // 密码输入
                val activity = item as NetConfigActivity
                this.isSelected = !this.isSelected
                activity.findViewById<InputView>(com.garnerix.camera.R.id.iv_pwd).transformationMethod = if (this.isSelected) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
                // Same visibility toggle as kinds 10 and 17, applied to the camera network
                // configuration password field.
                activity.findViewById<InputView>(com.garnerix.camera.R.id.iv_pwd).setSelection(activity.findViewById<InputView>(com.garnerix.camera.R.id.iv_pwd).text.length)
            }

            27 -> (owner as ScanQRCodeActivity).run {
                val launcher = item as ActivityResultLauncher<Nothing>
                // Opening the photo album is left to the companion method with the given launcher
                // and the clicked view.
                ScanQRCodeActivity.onPhotoAlbumClick(this, launcher, view)
            }

            else -> (owner as HomeRoleAdapter).run {
                val target = item as HomeRoleBean
                // While the adapter is not clickable, clicks are ignored; otherwise selection
                // follows the same single-choice toggle as kind 3, so clicking the selected role
                // clears it.
                if (this.clickable) {
                    val oldValue = target.isSelected
                    this.data.find { it.isSelected }?.let { it.isSelected = false }
                    target.isSelected = !oldValue
                    this.notifyDataSetChanged()
                }
            }
        }
    }
}
