/*
 * View contract that receives two kinds of auth code as strings, a bind result that holds the
 * device id, and errors as message strings.
 */
package com.garnerix.miya.mvp.view

import com.garnerix.base.presenter.view.BaseView
import com.garnerix.miya.protocal.BindSuccessReq

interface HongyanDistributionNetworkView : BaseView {
    fun getGetWayAuthCodeSuccess(authCode: String)
    fun showSuccessDistribute(data: BindSuccessReq)

    fun error(error: String)

    fun getNoteDeviceAuthCodeSuccess(authCode: String)

}
