/*
 * Routes taps on the scene-editing screen by the actionType fixed at construction: each value
 * opens a picker, dialog or activity, navigates back, or validates and saves the rule. Every
 * branch reads or writes state held by the SceneSettingActivity, mainly ruleEngineBean,
 * conditionAdapter and actionAdapter. Branches that start activities for a result pass request
 * codes 18, 19 or 20, so the results come back to that activity's onActivityResult. Name-editing
 * dialogs get a SceneSettingItemListener built with mode 1 or 2, and the delete dialog's confirm
 * button is handled by ConfirmDeleteListener.
 */
package com.garnerix.aylahome.ui

import android.content.Intent
import android.view.View
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.a6.SelectBackgroundActivity
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.bean.RuleItemTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.common.CronExpression
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showToast
import com.garnerix.base.utils.BeanObtainCompactUtil
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.BottomChoiceDialog
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.FastClickUtils
import com.garnerix.base.widgets.ValueChangeDialog
import com.garnerix.base.widgets.component.item.SceneItemView

class SceneSettingClickListener(
    private val activity: SceneSettingActivity,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            1 -> {
                // When SceneUtils.enabled is false, this goes straight to ChooseDeviceActivity
                // tagged as a condition pick; otherwise the activity's task dialog is opened with
                // true.
                if (!SceneUtils.enabled) {
                    activity.startActivity(
                        IntentExt.createIntent(
                            activity,
                            ChooseDeviceActivity::class.java,
                            arrayOf<Pair<String, Any?>>("rule_item_type" to RuleItemTypeEnum.CONDITION)
                        )
                    )
                } else {
                    activity.showChooseTaskDialog(true)
                }

            }
            0 -> {
                // Actions are capped at 80: with 80 already in the adapter the tap only shows a
                // toast, and below that the task dialog opens with false.
                if (activity.actionAdapter.data.size >= 80) {
                    showToast("动作已达上限，无法新增")
                } else {
                    activity.showChooseTaskDialog(false)
                }
            }
            6 -> {
                val intent = Intent(activity, SceneIconSelectActivity::class.java)
                val iconPath = activity.ruleEngineBean.iconPath
                // Only the part after the first slash is kept and ".png" is stripped. For example,
                // "scene/home.png" gives "home", and "a/b/c.png" gives "b/c". A null, empty or
                // reduced-to-empty path falls back to "common".
                val fileName = if (!iconPath.isNullOrEmpty()){
                    var resName = iconPath
                    val i = resName.indexOf("/")
                    if (i != -1) {
                        resName = resName.substring(i + 1, resName.length)
                    }
                    resName.replace(".png", "").ifEmpty { "common" }
                } else "common"

                intent.putExtra("iconName", fileName)
                activity.startActivityForResult(intent, 18)
            }
            4 -> {
                ValueChangeDialog
                    .newInstance(SceneSettingItemListener(activity, 1))
                    .apply {
                        title = "标题内容"
                        maxLength = 15
                        // The dialog is seeded with the text currently shown in the name item, not
                        // with ruleEngineBean.ruleName.
                        initialValue = this@SceneSettingClickListener.activity.findViewById<SceneItemView>(R.id.item_name)
                            .content
                            .toString()
                    }
                    .show(activity.supportFragmentManager,"rule_name")
            }
            7 -> {
                activity.startActivityForResult(
                    IntentExt.createIntent(
                        activity,
                        SelectBackgroundActivity::class.java,
                        arrayOf<Pair<String, Any?>>("path" to activity.ruleEngineBean.backgroundIconPath)
                    ),
                    19
                )
            }
            3 -> {
                val dialog = CommonDialog(activity)
                dialog.setTitleText("确认是否移除？")
                dialog.setMessage("确认后将永久的从列表中移除该场景，请谨慎操作！")
                // Cancel and confirm each get their own listener, and both are given the dialog.
                dialog.setCancelClickListener(DialogButtonListener(dialog))
                dialog.setConfirmClickListener(ConfirmDeleteListener(dialog, activity))
                dialog.show()
            }
            5 -> {
                val intent = Intent(activity, SceneSettingEnableTimeActivity::class.java)
                intent.putExtra("enableTime",activity.ruleEngineBean.enableTime)
                // Only timer conditions are forwarded, and the "timer" extra is left out entirely
                // when there are none.
                val isHasTimer = activity.conditionAdapter.data.any { it.isTimer }
                if (isHasTimer){
                    val timerList = ArrayList<BaseSceneBean.Condition>()
                    activity.conditionAdapter.data.forEach {
                        if (it.isTimer){
                            timerList.add(it)
                        }
                    }
                    intent.putExtra("timer",timerList)
                }
                activity.startActivityForResult(intent,20)

            }
            2 -> {
                activity.onBackPressed()
            }
            8 -> {
                // A tap that isFastClick reports as too soon after the last one is dropped before
                // any validation runs.
                if (FastClickUtils.isFastClick()) return
                if (activity.ruleEngineBean.conditions.isNullOrEmpty()) {
                    showToast("请添加条件")
                    return
                }
                if (activity.ruleEngineBean.actions.isNullOrEmpty()) {
                    showToast("请添加动作")
                    return
                }
                // Every timer condition's rightValue must match the cron expression built from
                // enableTime. With at least one timer, a single mismatch makes
                // isTipNameShowUnKnown false and blocks the save.
                val isHasTimer = activity.conditionAdapter.data.any { it.isTimer }
                if (isHasTimer){
                    val timerList = ArrayList<BaseSceneBean.Condition>()
                    activity.conditionAdapter.data.forEach {
                        if (it.isTimer){
                            timerList.add(it)
                        }
                    }
                    val isTipNameShowUnKnown = timerList.all {
                        CronExpression.matchesSchedule(it.rightValue, BeanObtainCompactUtil.getCronExpression(activity.ruleEngineBean.enableTime))
                    }
                    if (!isTipNameShowUnKnown){
                        showToast("定时时间未在设定的时间范围内，请修改后保存")
                        return
                    }
                }
                val conditions = activity.ruleEngineBean.conditions
                // The list elements are read as nullable here, and any condition whose
                // propertyName is the placeholder text aborts the save.
                conditions.forEach {
                    if ("未知属性" == it?.propertyName) {
                        showToast("智能场景存在异常，无法正常使用，请删除异常条件")
                        return
                    }
                }

                val actions = activity.ruleEngineBean.actions
                actions.forEach {
                    // Group actions are checked against AppData.groupList by groupId. A null list
                    // or a missing group both count as invalid, and other actions are checked for
                    // the placeholder property name instead.
                    if (it.deviceCode == LinkDeviceEnum.GROUP.code) {
                        val findGroupById = AppData.groupList?.find { group -> group.groupId == it.groupId }
                        if (findGroupById == null) {
                            showToast("智能场景存在异常，无法正常使用，请删除异常任务")
                            return
                        }
                    }else if ("未知属性" == it.propertyName) {
                        showToast("智能场景存在异常，无法正常使用，请删除异常任务")
                        return
                    }
                }
                // A trailing delay has no action left to run after it
                val lastAction = actions.lastOrNull()
                if (lastAction != null && lastAction.deviceCode == LinkDeviceEnum.DELAY.code) {
                    showToast("请添加延时执行的具体动作")
                    return
                }
                // In all-conditions mode, conditions on the same device must differ in operator.
                // The key joins deviceId and operator, so two conditions on device "A" with the
                // same operator produce the same key and the second one triggers the toast.
                // Conditions without a deviceId are skipped.
                if (activity.ruleEngineBean.ruleSetMode == BaseSceneBean.RULE_SET_MODE.ALL) {
                    val deviceList = mutableListOf<String>()
                    activity.ruleEngineBean.conditions.forEach {
                        val deviceCode = it.deviceId ?: return@forEach
                        val key = deviceCode + it.operator
                        if (deviceList.contains(key)) {
                            showToast("选择「满足所有条件时」，条件不能重复")
                            return
                        }
                        deviceList.add(key)
                    }
                }

                // A visible name item means the name is edited on this screen. The rule is then
                // saved directly once a non-blank name exists.
                val isNeedSetName = activity.findViewById<SceneItemView>(R.id.item_name).visibility == View.VISIBLE

                if (isNeedSetName && activity.ruleEngineBean.ruleName.isNullOrEmpty()) {
                    showToast("请输入场景名称")
                    return
                }

                if (isNeedSetName && activity.ruleEngineBean.ruleName.isNullOrBlank()) {
                    showToast("请输入场景名称")
                    return
                }

                if (isNeedSetName) {
                    activity.saveRule()
                    return
                }
                // When the name item is hidden, the name is asked for now through a mode-2
                // listener, which is left to carry on from the dialog's result.
                ValueChangeDialog
                    .newInstance(SceneSettingItemListener(activity, 2))
                    .apply {
                        title = "标题内容"
                        maxLength = 15
                        initialValue = this@SceneSettingClickListener.activity.findViewById<SceneItemView>(R.id.item_name)
                            .content
                            .toString()
                    }
                    .show(activity.supportFragmentManager,"rule_name")
            }
            else -> {
                // Any actionType without its own branch opens a two-option chooser for how
                // conditions combine, and JoinTypeCallback handles the choice.
                BottomChoiceDialog(
                    activity,
                    arrayListOf("当满足任意条件时", "当满足所有条件时"),
                    JoinTypeCallback(activity)
                ).show()
            }
        }
    }
}
