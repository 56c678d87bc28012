/*
 * View contract with a single callback that delivers the loaded guide data.
 */
package com.garnerix.miya.mvp.view

import com.garnerix.base.bean.DeviceGuideBean
import com.garnerix.base.presenter.view.BaseView

interface NoteDeviceGuideView : BaseView {
    fun getGuideDataSuccess(data: DeviceGuideBean)
}
