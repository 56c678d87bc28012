/*
 * Handles taps on a scene's condition and action lists and the result of its name dialog, with the
 * integer type chosen at construction deciding which branch runs. A list tap records the tapped
 * item on the activity as editingCondition or editingAction. It then either starts an editor
 * screen with request code 1018, or fetches the device template and hands it to one of the Modify
 * callbacks. Device, group and scene items are looked up in AppData's cached lists, and a missing
 * match or a null list ends the tap silently. The name dialog either saves the rule at once or
 * only updates the name row and the modified flag.
 */
package com.garnerix.aylahome.ui

import android.view.View
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.a6.CreateTTSContentActivity
import com.garnerix.aylahome.ui.music.MusicSearchActivity
import com.garnerix.aylahome.ui.scene.ChooseOneKeyForActionActivity
import com.garnerix.aylahome.ui.scene.TimerSettingActivity
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.FastClickUtils
import com.garnerix.base.widgets.ValueChangeDialog
import com.garnerix.base.widgets.component.item.SceneItemView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import org.json.JSONObject

/**
 * The type code is read by both methods. A value of 0 selects the condition list in onItemClick,
 * and 2 selects rename-and-save in onDone. Any other value takes the else branch of each: the
 * action list, or a name edit that is not saved yet.
 */
class SceneSettingItemListener(
    private val activity: SceneSettingActivity,
    private val type: Int
) : OnItemClickListener, ValueChangeDialog.DoneCallback {

    override fun onDone(dialog: ValueChangeDialog, content: String?) {
        when (type) {
            CODE_ONLY_RENAME -> {
                // Null or empty input keeps the dialog open with an error message, and the rule
                // name is left unchanged.
                if (content.isNullOrEmpty()) {
                    dialog.showError("请输入标题名称")
                } else {
                    activity.ruleEngineBean.ruleName = content
                    dialog.dismissAllowingStateLoss()
                    // The rule is saved right away in this mode, whereas the other mode only marks
                    // the screen as modified.
                    activity.saveRule()
                }
            }

            else -> {
                // This comparison must run before the row is overwritten on the next line; done
                // afterwards, it would always yield false.
                activity.modified = activity.findViewById<SceneItemView>(R.id.item_name).content != content
                activity.findViewById<SceneItemView>(R.id.item_name).content = content!!
                activity.ruleEngineBean.ruleName = content
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (type) {
            CODE_CONDITION -> {
                // Taps that isFastClick reports as too quick are ignored, so one burst of taps
                // cannot start the same editor twice.
                if (!FastClickUtils.isFastClick()) {
                    val condition = activity.conditionAdapter.data[position]
                    // This is set before any lookup, so it stays set even when the device search
                    // below returns early.
                    activity.editingCondition = condition
                    when (LinkDeviceEnum.fromCode(condition.type)) {
                        LinkDeviceEnum.TIMER -> {
                            activity.startActivityForResult(
                                IntentExt.createIntent(
                                    activity,
                                    TimerSettingActivity::class.java,
                                    "value" to condition.rightValue
                                ), REQUEST_CODE_VALUE_CHANGE
                            )
                        }

                        else -> {
                            val detailBean =
                                AppData.deviceList?.find {
                                    // A device matches by deviceId2 or by point name, and the
                                    // first match in the list wins.
                                    it.deviceId2 == condition.deviceId || it.pointName == condition.pointName
                                } ?: return
                            activity.commonApi.getDeviceTemplate(detailBean.deviceId2).requestObservableWithDefaults(
                                activity,
                                ModifyConditionCallback(activity, detailBean, condition)
                            )
                        }
                    }
                }
            }

            else -> {
                if (!FastClickUtils.isFastClick()) {
                    val action = activity.actionAdapter.data[position]
                    activity.editingAction = action
                    when (LinkDeviceEnum.fromCode(action.type)) {
                        LinkDeviceEnum.ONE_KEY -> {
                            val scene = AppData.sceneList?.find {
                                // ruleId is turned into a string because targetId is compared as
                                // text.
                                it.ruleId.toString() == action.targetId
                            } ?: return
                            activity.startActivityForResult(
                                IntentExt.createIntent(
                                    activity,
                                    ChooseOneKeyForActionActivity::class.java,
                                    "value" to scene.ruleId
                                ), REQUEST_CODE_VALUE_CHANGE
                            )
                        }

                        LinkDeviceEnum.DELAY -> {
                            activity.startActivityForResult(
                                IntentExt.createIntent(
                                    activity,
                                    ChooseDelayTimeActivity::class.java,
                                    "value" to action.rightValue
                                ), REQUEST_CODE_VALUE_CHANGE
                            )
                        }

                        LinkDeviceEnum.GROUP -> {
                            // Only the part before the first ';' is checked, and split always
                            // yields at least one element. For example, a value of
                            // {"duration":5};x gives the JSON object {"duration":5}, which blocks
                            // editing.
                            val value = action.rightValue.split(";").firstOrNull() ?: ""
                            // Group actions carrying a duration cannot be edited
                            val canEdit = try {
                                val delayObject = JSONObject(value)
                                !delayObject.has("duration")
                            } catch (e: Exception) {
                                // A first segment that is not a JSON object, such as plain on,
                                // counts as editable.
                                true
                            }
                            if (!canEdit) {
                                showToast("不可编辑")
                                return
                            }
                            val groupBean = AppData.groupList?.find {
                                it.groupId == action.targetId
                            } ?: return
                            // The group's abilities are fetched. ModifyActionGroupCallback
                            // receives the group and the action, and ModifyActionDismissCallback
                            // is passed as the second callback.
                            GroupDeviceUtils.getGroupAbility(
                                activity,
                                groupBean.groupId,
                                ModifyActionGroupCallback(activity, groupBean, action),
                                ModifyActionDismissCallback
                            )
                        }

                        else -> {
                            val detailBean =
                                AppData.deviceList?.find {
                                    it.deviceId2 == action.targetId || it.pointName == action.pointName
                                } ?: return
                            // The action's leftValue picks the editor: media search, TTS text, or
                            // the generic template flow.
                            when (action.leftValue) {
                                "media_name" -> {
                                    // A media action whose state is "pause" does nothing when
                                    // tapped.
                                    if ("pause" != action.actionState) {
                                        activity.startActivityForResult(
                                            IntentExt.createIntent(
                                                activity,
                                                MusicSearchActivity::class.java,
                                                "device" to detailBean
                                            ),
                                            REQUEST_CODE_VALUE_CHANGE
                                        )
                                    }
                                }

                                "user_tts" -> {
                                    activity.startActivityForResult(
                                        IntentExt.createIntent(
                                            activity, CreateTTSContentActivity::class.java,
                                            "device" to detailBean, "value" to action.rightValue
                                        ), REQUEST_CODE_VALUE_CHANGE
                                    )
                                }

                                else -> {
                                    // Any other attribute follows the same template-fetch path as
                                    // device conditions, with the action passed to
                                    // ModifyActionAttributeCallback.
                                    activity.commonApi.getDeviceTemplate(detailBean.deviceId2).requestObservableWithDefaults(
                                        activity,
                                        ModifyActionAttributeCallback(activity, detailBean, action)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val CODE_CONDITION = 0
        private const val CODE_ONLY_RENAME = 2
        /**
         * Every editor screen started from this listener uses this single request code. Which item
         * a result belongs to therefore rests on editingCondition or editingAction, not on the
         * code.
         */
        private const val REQUEST_CODE_VALUE_CHANGE = 1018
    }

}
