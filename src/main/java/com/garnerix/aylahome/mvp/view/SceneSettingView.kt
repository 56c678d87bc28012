/*
 * Scene editor callbacks: redraw one condition or action row by list position, and report save or
 * delete outcomes.
 */
package com.garnerix.aylahome.mvp.view

import com.garnerix.base.presenter.view.BaseView

/**
 * scene_setting view
 */
interface SceneSettingView : BaseView {

    fun refreshConditionItem(position: Int)

    fun onSaveFailed(message: String?)

    fun onSaveSuccess()

    fun onSceneDeleteFailed(message: String)

    fun refreshActionItem(position: Int)

    fun onSceneDeleted()
}
