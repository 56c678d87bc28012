/*
 * Handles a successful transfer. It ignores the response content, shows a success toast and stores
 * the bean's roomId under "default_home_id". It then opens the "/app/main" route with a HomeBean
 * built from that roomId and name.
 */
package com.garnerix.user.ui.home

import com.alibaba.android.arouter.launcher.ARouter
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.bean.ShowWallParamBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.showToast

internal class TransferHomeSuccessCallback(
    private val activity: QrCodeTransferHomeActivity,
    private val bean: ShowWallParamBean,
) : (BaseResp<*>) -> Unit {
    override fun invoke(it: BaseResp<*>) {
        showToast("转移家庭成功")
        activity.spUtil.put("default_home_id", bean.roomId, true)
        ARouter.getInstance().build("/app/main")
            .withParcelable("transfer_home", HomeBean(homeId = bean.roomId, homeName = bean.name))
            .navigation()
        // Finishing removes the scanning activity from the back stack once navigation has started.
        activity.finish()
    }
}
