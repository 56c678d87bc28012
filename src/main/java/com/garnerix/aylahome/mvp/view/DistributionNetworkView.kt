/*
 * Callbacks a network-provisioning screen implements so its presenter can hand over gateway and
 * node auth codes, step progress, error text and bind outcomes. onMultiBindFailed receives only a
 * message string, while showMultiBindResult receives the full success and failure lists.
 */
package com.garnerix.aylahome.mvp.view

import com.garnerix.aylahome.protocal.BindSuccessReq
import com.garnerix.aylahome.protocal.MultiBindResult
import com.garnerix.base.presenter.view.BaseView

interface DistributionNetworkView : BaseView {
    /**
     * 网关授权码获取成功，开始绑定网关
     */
    fun onGatewayAuthCode(authCode: String)

    /**
     * 展示错误信息
     */
    fun error(message: String)

    /**
     * 进入设备的高级功能页面
     */
    fun openAdvancedFunction(deviceId: String?)

    /**
     * 显示配网进度
     */
    fun showProgress(index:Int)

    /**
     * 子设备授权码获取成功，开始绑定子设备
     */
    fun onNodeAuthCode(authCode: String)

    fun onMultiBindFailed(message: String)

    /**
     * 展示单个绑定成功信息
     */
    fun showBindSuccess(request: BindSuccessReq)

    /**
     * 展示批量绑定结果
     */
    fun showMultiBindResult(result: MultiBindResult)
}
