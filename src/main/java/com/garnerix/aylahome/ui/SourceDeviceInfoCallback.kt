/*
 * Shows a confirmation dialog for removing the activity's device, naming the switch from the
 * response data.
 */
package com.garnerix.aylahome.ui

import app.actions.CommonDialogClickListener
import app.actions.DeviceResponseClickListener
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.widgets.CommonDialog

internal class SourceDeviceInfoCallback(
    private val activity: AdvancedFunctionActivity
) : (BaseResp<*>) -> Unit {
    override fun invoke(resp: BaseResp<*>) {
        val dialog = CommonDialog(activity)
        dialog.setTitleText("要移除${activity.device!!.purposeName}吗？")
        // resp.data is cast to DeviceBean, so a response carrying any other type throws
        // ClassCastException here.
        dialog.setMessage("您正在移除的是一个「" + (resp.data as DeviceBean).deviceName2 + "开关」，该开关下的所有灯具将同时被移除。")
        dialog.setConfirmText("移除")
        // On confirm, the dialog, the activity and the whole response are handed to
        // DeviceResponseClickListener.
        dialog.setConfirmClickListener(
            DeviceResponseClickListener(
                dialog,
                activity,
                resp
            )
        )
        dialog.setCancelClickListener(CommonDialogClickListener(dialog, 0))
        dialog.show()
    }
}
