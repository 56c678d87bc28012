/*
 * Loads a home's rule engines from the repository and passes them to the view as scene beans. The
 * repository is field-injected, so getFetchRuleEngines must only be called after injection has
 * filled it.
 */
package com.garnerix.miya.mvp.presenter

import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.miya.mvp.view.IntelligenceControlView
import com.garnerix.miya.repository.CategoryRepository
import com.garnerix.base.utils.BeanObtainCompactUtil

import javax.inject.Inject

class IntelligenceControlPresenter @Inject constructor() : BasePresenter<IntelligenceControlView>() {

    @Inject
    lateinit var repository: CategoryRepository

    /**
     * 一键遥控- 自动化列表
     * @param homeId Long
     */
    fun getFetchRuleEngines(homeId: Long) {
        val observable = repository.getFetchRuleEngines(homeId)
        request(observable, {
            val list = mutableListOf<BaseSceneBean>()
            // Each rule engine is converted in response order. An empty response still reaches the
            // view's success method, with an empty list.
            it.data.forEach { ruleEngineBean ->
                val baseSceneBean = BeanObtainCompactUtil.toSceneBean(ruleEngineBean)
                list.add(baseSceneBean)
            }
            mView.getAkeyAndAutoDeviceListSuccess(list)
        }, {
            mView.getAkeyAndAutoDeviceFailure()
        })

    }

}
