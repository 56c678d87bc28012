/*
 * Opens the state editor for an action that targets a group. Among the abilities in the response
 * it picks the first whose code equals the action's leftValue, then starts
 * DeviceStatusManagerActivity under request 1018 with the group id, that ability and the action's
 * rightValue.
 */
package com.garnerix.aylahome.ui

import com.garnerix.aylahome.ui.scene.DeviceStatusManagerActivity
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.GroupAbility
import com.garnerix.base.bean.RuleItemTypeEnum
import com.garnerix.base.bean.SimpleGroupBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.IntentExt

class ModifyActionGroupCallback(
    private val activity: SceneSettingActivity,
    private val group: SimpleGroupBean,
    private val action: BaseSceneBean.Action
) : (BaseResp<*>) -> Unit {
    override fun invoke(res: BaseResp<*>) {
        // A null or empty ability list, or no matching code, leaves the screen as it is; unlike
        // the device callbacks, the value is passed on without formatActionValue.
        val abilities = res.data as Collection<*>?
        if (abilities != null && abilities.isNotEmpty()) {
            val ability = (res.data as Iterable<*>).firstNotNullOfOrNull { item ->
                (item as GroupAbility).takeIf { it.code == action.leftValue }
            }
            ability?.let {
                activity.startActivityForResult(
                    IntentExt.createIntent(
                        activity,
                        DeviceStatusManagerActivity::class.java,
                        "group" to group.groupId,
                        "ability" to ability,
                        "value" to action.rightValue,
                        "rule_item_type" to RuleItemTypeEnum.ACTION
                    ), 1018
                )
            }
        }
    }
}
