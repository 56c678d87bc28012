/*
 * Serves the device settings page: pull-to-refresh reloads its room data, and a device response is
 * added to the shared AppData list only when no entry matches the page's deviceId.
 */
package app.actions

import com.garnerix.aylahome.ui.DeviceSettingActivity
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.common.AppData
import com.garnerix.base.data.protocol.BaseResp
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.rxjava3.functions.Consumer

class DeviceSettingRefreshListener(val activity: DeviceSettingActivity) : OnRefreshListener, Consumer<Any> {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        activity.loadRoomData()
    }

    override fun accept(resp: Any) {
        resp as BaseResp<DeviceBean>
        var localDevice = AppData.deviceList?.find { it.deviceId2 == activity.deviceId }
        if (localDevice==null){
            // A null list starts empty, and a copy is assigned back rather than changing the old
            // list.
            val deviceList = (AppData.deviceList?: listOf()).toMutableList()
            deviceList.add(resp.data)
            AppData.deviceList = deviceList
        }
    }
}
