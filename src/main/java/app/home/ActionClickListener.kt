/*
 * Routes a click to one of twenty-five handlers chosen by caseIndex, casting target to the type
 * that handler expects, so a mismatched pair fails with a ClassCastException at click time. Most
 * handlers start another screen, return a result to the caller through setResult followed by
 * finish, or close a dialog or screen. Handlers that return a selection first check it and show a
 * toast instead of finishing when nothing usable is chosen. Indices 0 through 24 each have their
 * own case; every other value, negative ones included, falls to the SetNetSuccessActivity handler.
 */
package app.home

import com.garnerix.base.bean.RuleEngineBean
import com.garnerix.base.bean.SelectBean
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.garnerix.aylahome.R
import com.garnerix.aylahome.fragment.IntelligenceControlFragment
import com.garnerix.aylahome.fragment.NewHomeFragment
import com.garnerix.aylahome.ui.ChooseConditionsActivity
import com.garnerix.aylahome.ui.SceneSettingActivity
import com.garnerix.aylahome.ui.a6.SelectBackgroundActivity
import com.garnerix.aylahome.ui.bluetooth.BluetoothBaseActivity
import com.garnerix.aylahome.ui.bluetooth.SetNetworkingActivity
import com.garnerix.aylahome.ui.lightSwitch.AddGroupActivity
import com.garnerix.aylahome.ui.product.DeviceAddCategoryActivity
import com.garnerix.aylahome.ui.scene.ChooseOneKeyForActionActivity
import com.garnerix.aylahome.ui.setting.TimeRangeSettingActivity
import com.garnerix.aylahome.ui.setting.WeekdaySelectActivity
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.bean.TaskTypeEnum
import com.garnerix.base.bean.WeekdayBean
import com.garnerix.base.common.AppData
import com.garnerix.base.common.PickPhotoAdapter
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.InputActivity
import com.garnerix.base.ui.activity.WebViewActivity
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.BottomChoiceDialog
import com.garnerix.base.widgets.ChoosePhotoDialog
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.HeaderBar
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.ValueChangeDialog
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.base.widgets.dialog.BottomPickerDialog
import com.garnerix.base.widgets.dialog.SinglePickerDialog
import com.garnerix.camera.ui.CameraControlActivity
import com.garnerix.camera.ui.activities.AddDeviceFailActivity
import com.garnerix.camera.ui.activities.DeviceConfigActivity
import com.garnerix.camera.ui.activities.NetConfigActivity
import com.garnerix.camera.ui.activities.NewRoomActivity
import com.garnerix.camera.ui.activities.ScanQRCodeActivity
import com.garnerix.camera.ui.activities.SetNetSuccessActivity
import com.google.gson.JsonObject

/** Click listener shared by several screens; [caseIndex] picks the handler, [target] is the object it acts on. */
class ActionClickListener(val target: Any, val caseIndex: Int) : View.OnClickListener {
    /**
     * The index is fixed at construction, so one instance runs the same branch on every click.
     */
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> {
                val fragment = target as IntelligenceControlFragment
                // The shared counter is reset to zero each time, before the condition chooser
                // opens.
                AppData.counter = 0
                fragment.startActivity(
                        IntentExt.createIntent(fragment.requireActivity(), ChooseConditionsActivity::class.java, arrayOf())
                )
            }
            1 -> {
                val fragment = target as NewHomeFragment
                fragment.startActivity(
                        IntentExt.createIntent(fragment.requireActivity(), DeviceAddCategoryActivity::class.java, arrayOf())
                )
            }
            2 -> {
                val activity = target as SelectBackgroundActivity
                // Takes the first selected entry, so if several are marked the later ones are
                // ignored; the entry's data must be a String, which goes back as the "path" extra.
                val item = activity.backgroundAdapter.data.find { (it as SelectBean<*>).isSelected } as SelectBean<*>?
                if (item == null) {
                    showToast("请选择背景图")
                } else {
                    val intent = Intent().apply {
                        putExtra("path", item.data as String)
                    }
                    // RESULT_OK with the path reaches whichever activity started this one for a
                    // result.
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
            3 -> {
                val activity = target as BluetoothBaseActivity
                // Opens the system location settings; the outcome comes back to this activity's
                // onActivityResult under request code 1003.
                activity.startActivityForResult(Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1003)
            }
            4 -> {
                val activity = target as SetNetworkingActivity
                // A confirmation dialog guards leaving this screen: cancel only closes the dialog,
                // while confirm closes it and then finishes the activity.
                val dialog = CommonDialog(activity)
                dialog.setTitleText("确认退出")
                dialog.setMessage("正在配置网络中，确认退出配网？")
                dialog.setCancelText("再想想")
                dialog.setConfirmText("确认退出")
                dialog.setCancelClickListener { dialog.dismiss() }
                dialog.setConfirmClickListener {
                    dialog.dismiss()
                    activity.finish()
                }
                dialog.show()
            }
            5 -> {
                // AddGroupActivity saves through the listener it sets on its save text.
                (target as AddGroupActivity).saveText.performClick()
            }
            6 -> {
                val activity = target as ChooseOneKeyForActionActivity
                // Same first-selected rule as case 2, applied to RuleEngineBean entries.
                val item = activity.adapter.data.find { (it as RuleEngineBean).isSelected } as RuleEngineBean?
                if (item == null) {
                    showToast("请选择已有场景")
                } else {
                    // The rule id as text fills both action arguments of the one-key scene task,
                    // and the rule name labels it; for example, ruleId 42 passes "42" twice.
                    val action = item.ruleId.toString()
                    val taskAction = SceneUtils.createTaskAction(TaskTypeEnum.ONE_KEY_SCENE, action, action, LinkDeviceEnum.ONE_KEY, item.ruleName)
                    // callingActivity is null when this screen was opened with plain
                    // startActivity, so it opens SceneSettingActivity with the task wrapped in a
                    // one-element "actions" list; when opened for a result it returns the single
                    // task under "actions" and finishes.
                    if (activity.callingActivity == null) {
                        activity.startActivity(
                                IntentExt.createIntent(activity, SceneSettingActivity::class.java, arrayOf("actions" to listOf(taskAction)))
                        )
                    } else {
                        val intent = Intent().apply {
                            putExtra("actions", taskAction)
                        }
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
                }
            }
            7 -> {
                val activity = target as TimeRangeSettingActivity
                // Flips the all-day item by toggling its right image's selected flag; nothing else
                // changes here.
                activity.findViewById<SingleItemView>(R.id.item_all_day).rightImageView.isSelected =
                    activity.findViewById<SingleItemView>(R.id.item_all_day).rightImageView.isSelected.not()
            }
            8 -> {
                val activity = target as WeekdaySelectActivity
                // all() is also true for an empty list, so an adapter with no days shows the toast
                // just as one with no day selected does.
                val isEmpty = activity.adapter.data.all {
                    (it as SelectBean<*>).isSelected.not()
                }
                if (isEmpty) {
                    showToast("请选择重复日期")
                } else {
                    // Every day is kept along with its own selected flag, so the result has one
                    // WeekdayBean per adapter entry; for example, seven entries with two selected
                    // give seven beans, two of them marked true.
                    val selectedWeekdays = ArrayList(
                            activity.adapter.data.map {
                                WeekdayBean((it as SelectBean<*>).isSelected, it.data as String)
                            }
                                    .toList()
                    )
                    "selectedWeekdays = $selectedWeekdays"
                    val intent = Intent().apply {
                        // putParcelableArrayListExtra needs the list elements to be Parcelable, so
                        // WeekdayBean must stay Parcelable.
                        putParcelableArrayListExtra("data", selectedWeekdays)
                    }
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
            9 -> {
                (target as PickPhotoAdapter).refresh()
            }
            10 -> {
                (target as (() -> Unit))()
            }
            11 -> {
                val activity = target as InputActivity
                val intent = Intent().apply {
                    // The input's current text is returned as "name" without any check, so empty
                    // text is returned as it is.
                    putExtra("name", activity.findViewById<InputView>(com.garnerix.base.R.id.input_name).text)
                }
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            12 -> {
                // The callback registered with this launcher receives the picked image; this class
                // never sees it.
                val launcher = target as ActivityResultLauncher<Intent>
                // ACTION_PICK over the external images collection lets the user choose one image
                // from shared media.
                val intent =
                        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                launcher.launch(intent)
            }
            13 -> {
                (target as WebViewActivity).finish()
            }
            14 -> {
                (target as BottomChoiceDialog<*>).dismiss()
            }
            15 -> {
                (target as ChoosePhotoDialog).dismiss()
            }
            16 -> {
                val headerBar = target as HeaderBar
                (headerBar.context as? Activity)?.finish()
            }
            17 -> {
                val headerBar = target as NPHeaderBar
                (headerBar.context as? Activity)?.onBackPressed()
            }
            18 -> {
                (target as ValueChangeDialog).dismissAllowingStateLoss()
            }
            19 -> {
                (target as BottomPickerDialog).dismiss()
            }
            20 -> {
                (target as SinglePickerDialog<*>).dismiss()
            }
            21 -> {
                val activity = target as AddDeviceFailActivity
                activity.startActivity(IntentExt.createIntent(activity, DeviceConfigActivity::class.java, arrayOf()))
            }
            22 -> {
                val activity = target as NetConfigActivity
                // Opens the system location settings under request code 1002.
                activity.startActivityForResult(
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        1002)
            }
            23 -> {
                val activity = target as NewRoomActivity
                // An empty room name shows a toast and returns here, before any request is built.
                if (activity.findViewById<InputView>(com.garnerix.camera.R.id.iv_room).text.isEmpty().also {
                            if (it) showToast("请输入房间名")
                        }) return//房间名
                val name = activity.findViewById<InputView>(com.garnerix.camera.R.id.iv_room).text
                // The request body holds the current home id and the entered name, sent as a JSON
                // string such as {"homeId":…,"roomName":"Kitchen"}.
                val json = JsonObject().apply {
                    addProperty("homeId", AppData.currentHomeId)
                    addProperty("roomName", name)
                }
                // Observed with the activity as lifecycle owner, so updates stop once it is
                // destroyed; the name, the activity and index 2 go to the observer.
                activity.viewModel.createNewRoom(
                        json.toString()
                ).observe(activity, FragmentObserver(name, activity, 2))
            }
            24 -> {
                (target as ScanQRCodeActivity).onBackPressed()
            }
            else -> {
                // Reached for any index not matched above.
                val activity = target as SetNetSuccessActivity
                activity.startActivity(IntentExt.createIntent(activity, CameraControlActivity::class.java, arrayOf()))
            }
        }
    }

}
