/*
 * View contract with one callback that receives a list of DatumBean entries, each wrapped in
 * CheckableSupport.
 */
package com.garnerix.miya.mvp.view

import com.garnerix.base.bean.CheckableSupport
import com.garnerix.base.bean.DatumBean
import com.garnerix.base.presenter.view.BaseView

interface FunctionSingleChooseView : BaseView {
    fun showFunctionSingleCHoosesuccess(devices: List<CheckableSupport<DatumBean>>)
}
