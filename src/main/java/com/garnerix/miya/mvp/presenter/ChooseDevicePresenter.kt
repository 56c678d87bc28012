/*
 * Fetches category details and pairs each cached device with the first category sharing its cuId
 * and whose oemModel equals its deviceCategory. The device is kept only if that category has
 * condition or action properties, chosen by is_condition, and the result goes to the view as two
 * lists.
 */
package com.garnerix.miya.mvp.presenter

import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.common.BaseApplication
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.miya.mvp.view.ChooseDeviceView
import com.garnerix.miya.repository.CategoryRepository

import javax.inject.Inject

class ChooseDevicePresenter
@Inject constructor() : BasePresenter<ChooseDeviceView>() {

    @Inject
    lateinit var repository: CategoryRepository

    fun loadDevice(is_condition: Boolean) {
        request(repository.getDeviceCategoryDetail(), {
            // Index-aligned: both lists are appended together, so entry i of each describes the
            // same device.
            val devices = arrayListOf<DeviceListBean.DevicesBean>()
            val devicesProperties = arrayListOf<List<String>>()
            for (bean in BaseApplication.mDevicesBean ?: throw NullPointerException()) {
                for (each in it.data!!) {
                    if (each.cuId == bean.cuId && each.oemModel.equals(bean.deviceCategory)) {
                        //按条件或行为筛选出有属性的设备
                        if (is_condition) {
                            if (!each.conditionProperties.isNullOrEmpty()) {
                                devices.add(bean)
                                devicesProperties.add(each.conditionProperties)
                            }
                        } else {
                            if (!each.actionProperties.isNullOrEmpty()) {
                                devices.add(bean)
                                devicesProperties.add(each.actionProperties)
                            }
                        }
                        // Only the first matching category is used, even one without properties,
                        // so a device is added at most once.
                        break
                    }
                }
            }
            mView.showDevices(devices, devicesProperties)
        }, {
            mView.showDevicesFail()
        })
    }
}
