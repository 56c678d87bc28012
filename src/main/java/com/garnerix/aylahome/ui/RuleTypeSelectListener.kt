/*
 * Handles a selection as a (String, Int) callback: it always sets the rule type to AUTO_RUN, then
 * branches on the index and ignores the name. Index 0 sets SceneUtils.enabled and opens the
 * gateway filter screen marked as CONDITION. Any other index clears enabled and opens
 * SceneSettingActivity. The enabled flag set here is the one ChooseDelayTimeActivity reads to hide
 * its hour wheel.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.RuleItemTypeEnum
import com.garnerix.base.bean.RuleTypeEnum
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.utils.SceneUtils

class RuleTypeSelectListener(
    private val activity: ChooseConditionsActivity
) : (String, Int) -> Unit {
    override fun invoke(name: String, i: Int) {
        SceneUtils.ruleType = RuleTypeEnum.AUTO_RUN

        // Only index 0 leads to the condition picker; negative or larger indexes all take the
        // scene-settings path.
        if (i == 0) {
            SceneUtils.enabled = true
            activity.startActivity(
                IntentExt.createIntent(
                    activity,
                    FilterHongyanAylaGetwayActivity::class.java,
                    arrayOf<Pair<String, Any?>>("rule_item_type" to RuleItemTypeEnum.CONDITION)
                )
            )
        } else {
            SceneUtils.enabled = false
            activity.startActivity(
                IntentExt.createIntent(activity, SceneSettingActivity::class.java, arrayOf<Pair<String, Any?>>())
            )
        }
    }
}
