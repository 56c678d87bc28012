/*
 * Handles taps in the device-status list of the scene-condition chooser. Each tapped item is first
 * stored on the activity as its current ability item, then routed by its type. A device template
 * attribute either opens scene settings with a ready-made equality condition or opens the status
 * manager. A group ability opens the status manager with the group id and the ability's
 * description. Both status-manager launches use request code 1017, so their results come back to
 * the activity under that code.
 */
package app.actions

import android.view.View
import com.garnerix.aylahome.ui.ChooseDeviceStatusActivity
import com.garnerix.aylahome.ui.SceneSettingActivity
import com.garnerix.aylahome.ui.scene.DeviceStatusManagerActivity
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.GroupAbility
import com.garnerix.base.bean.GroupSupportAbilityBean
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.bean.OperatorEnum
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.log
import com.garnerix.base.utils.SceneUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class ChooseDeviceStatusItemClickListener(
    private val activity: ChooseDeviceStatusActivity,
    private val device: DeviceBean?,
    private val group: GroupSupportAbilityBean?
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is read from the activity's own adapter, not the adapter argument, so the
        // position must index deviceStatusAdapter's data.
        val item = activity.deviceStatusAdapter.data[position]
        val isProperty = item is DeviceTemplateBean.AttributesBean
        if (isProperty) {
            val code = (item as DeviceTemplateBean.AttributesBean).code
            // An attribute with a null or empty code is logged and dropped before it can become
            // the current ability item.
            if (code.isNullOrEmpty()) {
                activity.log("数据错误，物模板属性code为空")
                return
            }
        }

        // This is set for every item that gets past the check, including items that are neither
        // attributes nor group abilities and so open nothing.
        activity.currentAbilityItem = item
        if (isProperty)
            with(item as DeviceTemplateBean.AttributesBean) {
                if (code.isNullOrEmpty()) {
                    activity.log("数据错误，物模板属性code为空")
                    return
                }
                // Attributes need the device, so without one the tap is only logged.
                if (device == null) {
                    activity.log("数据错误，设备信息为空")
                    return
                }
                // A code containing a dot, such as "a.b", skips the status manager and builds one
                // condition from the device id, the link type from cuId, the code, EQUAL and the
                // attribute's name.
                if (code.contains(".")) {
                    //属性code含"."时直接带条件跳转场景设置页面
                    activity.startActivity(
                        IntentExt.createIntent(
                            activity,
                            SceneSettingActivity::class.java,
                            arrayOf(
                                "conditions" to listOf(
                                    SceneUtils.createCondition(
                                        device.deviceId2,
                                        LinkDeviceEnum.fromCode(device.cuId),
                                        code, null, OperatorEnum.EQUAL, item.name, "", extra2 = null, extra3 = null
                                    )
                                )
                            )
                        )
                    )


                } else {
                    activity.startActivityForResult(
                        IntentExt.createIntent(
                            activity,
                            DeviceStatusManagerActivity::class.java,
                            arrayOf(
                                "device" to device,
                                "attributes" to item,
                                "rule_item_type" to activity.ruleItemType
                            )
                        ),
                        1017
                    )
                }
            }
        else if (item is GroupAbility) {//群组
            // The group id is null when no group was supplied, and the ability's description is
            // sent as the value.
            activity.startActivityForResult(
                IntentExt.createIntent(
                    activity,
                    DeviceStatusManagerActivity::class.java,
                    arrayOf(
                        "group" to group?.groupId,
                        "ability" to item,
                        "value" to item.description,
                        "rule_item_type" to activity.ruleItemType
                    )
                ),
                1017
            )
        }
    }
}
