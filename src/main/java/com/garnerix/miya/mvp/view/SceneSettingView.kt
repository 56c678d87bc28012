/*
 * View contract for a scene rule: save and delete outcomes, each failure with a string, plus a
 * callback that hands back condition and action lists for refreshing the rule name.
 */
package com.garnerix.miya.mvp.view

import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.presenter.view.BaseView

interface SceneSettingView : BaseView {
    fun saveSuccess()
    fun saveFailed(code: String)
    fun refreshRuleName(resultConditions: ArrayList<BaseSceneBean.Condition>, resultActions: ArrayList<BaseSceneBean.Action>)
    fun deleteSuccess()
    fun deleteFailed(msg: String)
}
