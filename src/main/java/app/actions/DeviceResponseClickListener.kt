/*
 * Confirms removal of a device returned in a server response: the click dismisses the dialog and
 * passes the response body, cast to DeviceBean, to the presenter with the activity's white-list
 * flag.
 */
package app.actions

import android.view.View
import com.garnerix.aylahome.ui.AdvancedFunctionActivity
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.widgets.CommonDialog

// 确认后删除响应中返回的设备
class DeviceResponseClickListener(
    private val dialog: CommonDialog,
    private val activity: AdvancedFunctionActivity,
    private val resp: BaseResp<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.presenter.doRemoveDevice(resp.data as DeviceBean, activity.isInWhiteList())
    }
}
