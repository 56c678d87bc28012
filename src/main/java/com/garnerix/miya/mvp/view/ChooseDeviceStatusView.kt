/*
 * View contract that receives a device template's attribute list on success, or a failure message
 * string otherwise.
 */
package com.garnerix.miya.mvp.view

import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.presenter.view.BaseView

interface ChooseDeviceStatusView : BaseView {
    fun showFunctionsuccess(devices: List<DeviceTemplateBean.AttributesBean>)
    fun showFunctionFail(msg: String)
}
