package com.garnerix.miya.mvp.view

import com.garnerix.base.presenter.view.BaseView

interface OneKeyView : BaseView {
    fun runSceneSuccess(needWarming: Boolean)
    fun runSceneFailed()
}
