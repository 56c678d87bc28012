/*
 * View contract that receives a list of scenes on success, or a failure callback with no details.
 */
package com.garnerix.miya.mvp.view

import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.presenter.view.BaseView

interface IntelligenceControlView : BaseView {
    fun getAkeyAndAutoDeviceListSuccess(deviceListBean: List<BaseSceneBean>)
    fun getAkeyAndAutoDeviceFailure()
}
