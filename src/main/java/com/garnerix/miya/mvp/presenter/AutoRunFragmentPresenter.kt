/*
 * Toggles a scene's enabled state by sending the converted bean to the repository, setting the
 * bean's flag first so the request carries it and undoing it if the request fails.
 */
package com.garnerix.miya.mvp.presenter

import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.miya.mvp.view.AutoRunView
import com.garnerix.miya.repository.CategoryRepository
import com.garnerix.base.utils.BeanObtainCompactUtil

import javax.inject.Inject

class AutoRunFragmentPresenter @Inject constructor() : BasePresenter<AutoRunView>() {

    @Inject
    lateinit var repository: CategoryRepository

    fun changeSceneStatus(ruleEngineBean: BaseSceneBean, isChecked: Boolean) {
        ruleEngineBean.enable = isChecked
        // A null result from updateRuleEngine sends nothing and leaves enable at the new value
        // with no view callback.
        repository.updateRuleEngine(BeanObtainCompactUtil.obtainRuleEngineBean(ruleEngineBean))?.let {
            request(
                it,
                {
                    mView.changeSuccess()
                }, {
                    ruleEngineBean.enable = !isChecked
                    mView.changeFailed(ruleEngineBean)
                })
        }
    }
}
