/*
 * Runs a scene rule by id: it posts a JSON body such as {"ruleId": 12} through executeScene and
 * reports success or error to OneKeyView.
 */
package com.garnerix.aylahome.mvp.presenter

import com.garnerix.aylahome.mvp.view.OneKeyView
import com.garnerix.aylahome.repository.CategoryRepository
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.presenter.BasePresenter
import com.google.gson.JsonObject

class OneKeyPresenter : BasePresenter<OneKeyView>() {
    val categoryRepository = CategoryRepository()

    fun runRuleEngine(id: Long) {
        JsonObject().run {
            addProperty("ruleId", id)
            // If executeScene returns null, no request is made and the view receives neither
            // callback.
            categoryRepository.commonApi.executeScene(CommonUtils.toRequestBody(this))?.let { csObservable ->
                csObservable.request({
                    view.onRuleEngineSuccess()
                }, {
                    view.onRuleEngineError()
                })
            }
        }
    }
}
