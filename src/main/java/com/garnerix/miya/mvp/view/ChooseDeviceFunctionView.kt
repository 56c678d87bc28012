/*
 * View contract that receives a device template's attribute list on success, or an error message
 * string on failure.
 */
package com.garnerix.miya.mvp.view

import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.presenter.view.BaseView

interface ChooseDeviceFunctionView : BaseView {
    fun showFunctionsuccess(devices: List<DeviceTemplateBean.AttributesBean>)
    fun showFunctionFail(msg: String)
}
