/*
 * Fetches the guide page data for an id and hands it to the view. The BaseSubscriber is tied to
 * the view, and the request is run with the presenter's lifecycle provider.
 */
package com.garnerix.miya.mvp.presenter

import com.garnerix.base.bean.DeviceGuideBean
import com.garnerix.base.ext.excute
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.base.rx.BaseSubscriber
import com.garnerix.miya.mvp.view.NoteDeviceGuideView
import com.garnerix.miya.service.CategoryService

import javax.inject.Inject

class NoteDeviceGuidePresenter @Inject constructor() : BasePresenter<NoteDeviceGuideView>() {

    @Inject
    lateinit var categoryService: CategoryService



    /**
     * 获取前置引导列表
     */
    fun getGuidePageData(id: Long) {
        // Without a network the method returns before the loading state is shown, so no request is
        // sent.
        if (!checkNetWork()) {
            return
        }
        mView.showLoading()
        val observable = categoryService.getGuidePageData(id)
        excute(observable, object : BaseSubscriber<DeviceGuideBean>(mView) {
            override fun onNext(data: DeviceGuideBean) {
                mView.getGuideDataSuccess(data)
            }
        }, lifecycleProvider)
    }
}
