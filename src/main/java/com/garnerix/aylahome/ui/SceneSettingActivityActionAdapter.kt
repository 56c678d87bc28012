/*
 * Routes ActionAdapter hooks to the activity: missing display names are requested from the
 * presenter by row, and a delete removes the action from the bean, redraws every row and marks the
 * rule modified.
 */
package com.garnerix.aylahome.ui

import android.annotation.SuppressLint
import com.garnerix.aylahome.adapter.ActionAdapter
import com.garnerix.base.bean.BaseSceneBean

@SuppressLint("NotifyDataSetChanged")
class SceneSettingActivityActionAdapter(private val activity: SceneSettingActivity) : ActionAdapter() {
    override fun onActionNameMissing(action: BaseSceneBean.Action, i: Int) {
        activity.presenter.getActionDisplayName(action, i)
    }

    override fun onDeleteAction(item: BaseSceneBean.Action) {
        activity.ruleEngineBean.actions.remove(item)
        notifyDataSetChanged()
        activity.modified = true
    }
}
