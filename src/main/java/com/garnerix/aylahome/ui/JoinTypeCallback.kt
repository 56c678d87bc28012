/*
 * Applies a pick from a two-item mode chooser to the activity's rule: position 0 sets ANY, any
 * other position sets ALL, and then the mode label is redrawn.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.ext.toast

class JoinTypeCallback(private val activity: SceneSettingActivity) : (String, Int) -> Unit {
    override fun invoke(name: String, position: Int) {
        // Moving to ALL through position 1 is refused with a toast while the rule is in ANY mode
        // and holds more than one timer condition; the mode then stays as it was.
        if (position == 1) {
            val timedConditionCount = activity.ruleEngineBean.conditions.count { it.isTimer }
            if (timedConditionCount > 1 &&
                activity.ruleEngineBean.ruleSetMode == BaseSceneBean.RULE_SET_MODE.ANY
            ) {
                "同时触发条件下只能设置一个定时".toast()
                return
            }
        }
        activity.ruleEngineBean.ruleSetMode = if (position == 0) {
            BaseSceneBean.RULE_SET_MODE.ANY
        } else {
            BaseSceneBean.RULE_SET_MODE.ALL
        }
        activity.refreshRuleSetModeText()
    }
}
