package com.garnerix.aylahome.ui

import com.garnerix.base.bean.RuleItemTypeEnum
import com.garnerix.base.bean.RuleTypeEnum
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.utils.SceneUtils

/**
 * Choice of linkage for a "设备状态变化时" condition: index 0 is local linkage, which first picks
 * the gateway that will store the rule; any other index is cloud linkage, which picks the device
 * directly.
 */
class LinkageTypeChoiceListener(private val activity: ChooseConditionsActivity) : (String, Int) -> Unit {
    override fun invoke(name: String, index: Int) {
        SceneUtils.ruleType = RuleTypeEnum.AUTO_RUN
        SceneUtils.enabled = index == 0
        val target = if (index == 0) FilterHongyanAylaGetwayActivity::class.java else ChooseDeviceActivity::class.java
        activity.startActivity(
            IntentExt.createIntent(activity, target, "rule_item_type" to RuleItemTypeEnum.CONDITION)
        )
    }
}
