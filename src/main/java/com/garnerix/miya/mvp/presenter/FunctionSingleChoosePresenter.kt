/*
 * Turns each allowed value of one template attribute into a selectable equality condition for a
 * given device. It passes the list to the view with the first entry preselected.
 */
package com.garnerix.miya.mvp.presenter

import com.garnerix.base.bean.CheckableSupport
import com.garnerix.base.bean.DatumBean
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.miya.mvp.view.FunctionSingleChooseView
import javax.inject.Inject

class FunctionSingleChoosePresenter @Inject constructor() : BasePresenter<FunctionSingleChooseView>() {
    fun loadFunction(deviceBean: DeviceListBean.DevicesBean, attributesBean: DeviceTemplateBean.AttributesBean) {
        val datum = ArrayList<CheckableSupport<DatumBean>>()
        attributesBean.value?.forEach {
            val datumBean = DatumBean()
            datumBean.functionName = attributesBean.displayName
            datumBean.valueName = it.displayName
            datumBean.leftValue = attributesBean.code
            // Each entry is a condition of the form leftValue == rightValue, with the attribute
            // code on the left and this value's raw value on the right, typed by its dataType.
            datumBean.operator = "=="
            datumBean.rightValue = it.value
            datumBean.rightValueType = it.dataType
            datumBean.deviceType = deviceBean.cuId
            datumBean.deviceId = deviceBean.deviceId
            datumBean.iconUrl = deviceBean.iconUrl
            datum.add(CheckableSupport(datumBean))

        }
        // The first value is checked by default, so a non-empty list starts with one selection.
        // With no values the view gets an empty list and nothing is checked.
        if (datum.size != 0)
            datum[0].setChecked(true)
        mView.showFunctionSingleCHoosesuccess(datum)
    }
}
