/*
 * View contract with one callback that delivers the list of device categories to show.
 */
package com.garnerix.miya.mvp.view

import com.garnerix.base.bean.DeviceCategoryBean
import com.garnerix.base.presenter.view.BaseView

interface DeviceAddCategoryView : BaseView {
    fun showCategory(deviceCategoryBeans: List<DeviceCategoryBean>)
}
