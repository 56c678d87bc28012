package com.garnerix.aylahome.mvp.view

import com.garnerix.base.presenter.view.BaseView

/** What OneKeyPresenter tells the one-key page: whether running a scene (scene/excute) worked. */
interface OneKeyView : BaseView {
    fun onRuleEngineSuccess()

    fun onRuleEngineError()
}
