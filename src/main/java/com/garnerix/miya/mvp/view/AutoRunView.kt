package com.garnerix.miya.mvp.view

import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.presenter.view.BaseView

interface AutoRunView : BaseView {
    fun changeSuccess()
    fun changeFailed(ruleEngineBean: BaseSceneBean?)
}
