/*
 * Runs a rule engine by id and reports the outcome to the view. On success it passes the caller's
 * needWarming flag back unchanged.
 */
package com.garnerix.miya.mvp.presenter

import com.garnerix.base.presenter.BasePresenter
import com.garnerix.miya.mvp.view.OneKeyView
import com.garnerix.miya.repository.CategoryRepository

import javax.inject.Inject

class OneKeyPresenter @Inject constructor():BasePresenter<OneKeyView>(){

    @Inject
    lateinit var repository: CategoryRepository


    /**
     * 运行自动化
     * @param ruleId Long
     */
    fun runRuleEngine(ruleId: Long,needWarming:Boolean) {
        val call = repository.runRuleEngine(ruleId)
        // If the repository returns no call, nothing is sent and neither view method fires.
        if (call != null) {
            request(call,{
                mView.runSceneSuccess(needWarming)
            },{
                mView.runSceneFailed()
            })
        }
    }
}
