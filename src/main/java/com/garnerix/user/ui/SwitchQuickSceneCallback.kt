/*
 * Success handler for lab switch requests that ignores the response and shows a confirmation
 * toast.
 */
package com.garnerix.user.ui

import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.showToast

internal object SwitchQuickSceneCallback : Function1<BaseResp<*>, Unit> {

    override fun invoke(it: BaseResp<*>) {
        showToast("设置成功")
    }

}
