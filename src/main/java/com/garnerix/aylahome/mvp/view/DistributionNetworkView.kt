package com.garnerix.aylahome.mvp.view

import com.garnerix.aylahome.protocal.BindSuccessReq
import com.garnerix.aylahome.protocal.MultiBindResult
import com.garnerix.base.presenter.view.BaseView

/**
 * Callbacks the setup flow reports to its screen; a single bind and a batch bind each have their
 * own result callback.
 */
interface DistributionNetworkView : BaseView {
    /**
     * 展示状态文本
     */
    fun showStatusMessage(message: String)

    /**
     * 展示错误信息
     */
    fun error(message: String)

    /**
     * 展示副标题
     */
    fun showSubtitle(subtitle: String?)

    /**
     * 显示配网进度
     */
    fun showProgress(index:Int)

    fun showToast(message: String)

    fun showHint(message: String)

    /**
     * 展示单个绑定成功信息
     */
    fun showBindSuccess(request: BindSuccessReq)

    /**
     * 展示批量绑定结果
     */
    fun showMultiBindResult(result: MultiBindResult)
}
