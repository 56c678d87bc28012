/*
 * Opens the state editor for an existing device action once the device template has loaded. The
 * response's attributes are searched for the one whose code equals the action's leftValue.
 * DeviceStatusManagerActivity then starts under request 1018 with that attribute, the device and a
 * display value, and SceneSettingActivity answers that request by replacing its editingAction.
 * When no attribute matches, nothing opens.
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
class ModifyActionAttributeCallback(
    private val activity: SceneSettingActivity,
    private val device: DeviceBean,
    private val action: BaseSceneBean.Action
) : (BaseResp<*>) -> Unit {
    override fun invoke(res: BaseResp<*>) {
        // Expects res.data to be a DeviceTemplateBean whose attributes are AttributesBean items;
        // the casts throw otherwise.
        val attribute = (res.data as DeviceTemplateBean).attributes.firstNotNullOfOrNull { item ->
            (item as DeviceTemplateBean.AttributesBean).takeIf {
                it.code == action.leftValue
            }
        }

        attribute?.let { template ->
            val valueName = action.valueName
            val rightValue = action.rightValue
            val unit = action.unit

            val displayValue = SceneSettingActivity.formatActionValue(
                activity, device, valueName, rightValue, unit
            )

            activity.startActivityForResult(
                IntentExt.createIntent(
                    activity, DeviceStatusManagerActivity::class.java,
                    "device" to device,
                    "attributes" to template,
                    "rule_item_type" to RuleItemTypeEnum.ACTION,
                    "value" to displayValue,
                ), 1018
            )
        }
    }
}
