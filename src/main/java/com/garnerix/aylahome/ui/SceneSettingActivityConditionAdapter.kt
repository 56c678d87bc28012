/*
 * Routes ConditionAdapter hooks to the activity: fillDefaultName asks the presenter for the
 * condition's display name at that position, and a delete removes the condition from
 * ruleEngineBean.conditions, redraws every row and sets modified so that leaving asks for
 * confirmation.
 */
package com.garnerix.aylahome.ui

import android.annotation.SuppressLint
import com.garnerix.aylahome.adapter.ConditionAdapter
import com.garnerix.base.bean.BaseSceneBean

@SuppressLint("NotifyDataSetChanged")
class SceneSettingActivityConditionAdapter(
    private val activity: SceneSettingActivity
) : ConditionAdapter() {
    override fun fillDefaultName(condition: BaseSceneBean.Condition, position: Int) {
        activity.presenter.getConditionDisplayName(condition, position)
    }

    override fun onDeleteCondition(condition: BaseSceneBean.Condition) {
        activity.ruleEngineBean.conditions.remove(condition)
        notifyDataSetChanged()
        activity.modified = true
    }
}
