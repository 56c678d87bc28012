/*
 * View contract for a save result: plain success, or failure with a string code.
 */
package com.garnerix.miya.mvp.view

import com.garnerix.base.presenter.view.BaseView

interface CreateSmartView : BaseView {
    fun saveSuccess()
    fun saveFailed(code: String)
}
