/*
 * Fetches the list of device categories for the add-device screen and passes it to the view.
 */
package com.garnerix.miya.mvp.presenter

import com.garnerix.base.bean.DeviceCategoryBean
import com.garnerix.base.ext.excute
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.base.rx.BaseSubscriber
import com.garnerix.miya.mvp.view.DeviceAddCategoryView
import com.garnerix.miya.service.CategoryService
import javax.inject.Inject

/**
 * 添加设备分类列表
 */
class DeviceAddCategoryPresenter @Inject constructor() :
    BasePresenter<DeviceAddCategoryView>() {
    @Inject
    lateinit var categoryService: CategoryService

    fun getCategory() {
        // Without a network this returns before showLoading, so no request is made and no loading
        // state is shown.
        if (!checkNetWork()) return
        mView.showLoading()
        excute(
            categoryService.getCategory(),
            object : BaseSubscriber<List<DeviceCategoryBean>>(mView) {
                override fun onNext(t: List<DeviceCategoryBean>) {
                    mView.showCategory(t)
                }
            }, lifecycleProvider
        )
    }
}
