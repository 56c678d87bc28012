/*
 * Condition counterpart of ModifyActionAttributeCallback: it finds the template attribute whose
 * code equals the condition's leftValue and opens DeviceStatusManagerActivity under request 1018
 * with the device, the attribute, the condition's operator and the value from formatActionValue.
 * SceneSettingActivity answers that request by swapping editingCondition for the returned
 * condition and rechecking timer tips.
 */
package com.garnerix.aylahome.ui

import com.garnerix.aylahome.ui.scene.DeviceStatusManagerActivity
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.RuleItemTypeEnum
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.IntentExt

@Suppress("LocalVariableName")
class ModifyConditionCallback(
    private val activity: SceneSettingActivity,
    private val device: DeviceBean,
    private val condition: BaseSceneBean.Condition
) : (BaseResp<*>) -> Unit {
    override fun invoke(res: BaseResp<*>) {
        // res.data must be a DeviceTemplateBean; when no attribute matches, nothing opens.
        val attribute = (res.data as DeviceTemplateBean).attributes.firstNotNullOfOrNull { item ->
            (item as DeviceTemplateBean.AttributesBean).takeIf {
                it.code == condition.leftValue
            }
        }

        attribute?.let { template ->
            val valueName = condition.valueName
            val rightValue = condition.rightValue
            val unit = condition.unit

            // The shared formatter strips lm and % only for listed models whose unit is lm; other
            // conditions pass rightValue through.
            val displayValue = SceneSettingActivity.formatActionValue(
                activity, device, valueName, rightValue, unit
            )

            activity.startActivityForResult(
                IntentExt.createIntent(
                    activity,
                    DeviceStatusManagerActivity::class.java,
                    "device" to device,
                    "attributes" to template,
                    "operator" to condition.operator,
                    "value" to displayValue,
                    "rule_item_type" to RuleItemTypeEnum.CONDITION
                ), 1018
            )
        }
    }
}
