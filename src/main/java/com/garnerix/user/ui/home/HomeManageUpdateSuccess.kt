/*
 * After a home update succeeds, this shows a toast and finishes the HomeManageActivity that sent
 * it. The response body is not read.
 */
package com.garnerix.user.ui.home

import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.showToast

class HomeManageUpdateSuccess(private val activity: HomeManageActivity) :
    (BaseResp<*>) -> Unit {
    override fun invoke(resp: BaseResp<*>) {
        showToast("修改成功")
        activity.finish()
    }
}
