/*
 * View contract that receives a device list together with a nested list of property strings, or a
 * failure signal with no details.
 */
package com.garnerix.miya.mvp.view

import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.presenter.view.BaseView

interface ChooseDeviceView : BaseView {
    fun showDevices(devices: List<DeviceListBean.DevicesBean>, properties: List<List<String>>)
    fun showDevicesFail()

}
