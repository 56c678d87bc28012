package com.garnerix.aylahome.mvp.view

import com.garnerix.base.presenter.view.BaseView

/**
 * scene_setting view
 */
interface SceneSettingView : BaseView {

    fun showSceneType(type: Int)

    fun showSceneName(name: String?)

    fun showSceneDetail()

    fun showSceneError(message: String)

    /**
     * A failed save is reported as an int code, unlike showSceneError, which takes a message.
     */
    fun onSceneSaveFailed(code: Int)

    fun onSceneSaved()
}
