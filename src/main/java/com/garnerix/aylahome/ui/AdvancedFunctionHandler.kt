/*
 * Dispatches taps on the rows of the activity's advanced-function list, and also acts as an RxJava
 * Consumer for a response that only needs a confirmation message. A tap takes the row at the
 * tapped position from the activity's own adapter and switches on its title text, so each row's
 * behaviour depends on that exact string. The branches read state kept on the activity, such as
 * the device, sub-device, display config, manager flag and home id. Each branch then starts
 * another screen, opens a dialog or sends a request. Several rows call checkOnline first and reach
 * checkRole only if it passes.
 */
package com.garnerix.aylahome.ui

import android.view.View
import com.garnerix.aylahome.ui.ota.CheckOTAVersionActivity
import com.garnerix.aylahome.ui.setting.SensorAlarmSettingActivity
import com.garnerix.aylahome.ui.switch_.SwitchKeySettingActivity
import com.garnerix.aylahome.widgets.DisplayModeDialog
import com.garnerix.base.bean.DisplayModeEnum
import com.garnerix.base.bean.PurposeDeviceType
import com.garnerix.base.common.AppData
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.request
import com.garnerix.base.ext.showSnackBar
import com.garnerix.base.ext.touch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import io.reactivex.rxjava3.functions.Consumer

/**
 * Keeps no state of its own: every value is read from the activity at tap time, so a branch sees
 * whatever the activity holds when the row is clicked.
 */
class AdvancedFunctionHandler(private val activity: AdvancedFunctionActivity) :
    Consumer<BaseResp<*>>, OnItemClickListener {

    /**
     * The response body is ignored, so every response delivered here produces the same
     * sync-success message through touch, whatever it contains.
     */
    override fun accept(t: BaseResp<*>) {
        touch(activity, "同步用途设备房间成功")
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row is read from activity.adapter, not from the adapter parameter, so the position
        // must index that list; a position outside its data throws.
        val option = activity.adapter.data[position]
        // A title that matches no branch falls through, and the tap does nothing.
        when (option.title) {
            "告警设置" -> {
                activity.startActivity(
                    IntentExt.createIntent<SensorAlarmSettingActivity>(
                        activity, "data" to activity.device
                    )
                )
            }

            "固件升级" -> {
                // The `|| return` leaves onItemClick when checkOnline returns false, so checkRole
                // runs only after a passing online check.
                activity.checkOnline() || return
                activity.checkRole(callback = {
                    activity.startActivity(IntentExt.createIntent<CheckOTAVersionActivity>(activity))
                })
            }

            "内存卡格式化" -> {
                activity.checkOnline() || return
                activity.checkRole(OpenSdCardStatusListener(activity))
            }

            "设备名称" -> {
                val device = (activity.device)
                // For an IP camera only a manager gets the rename screen, and anyone else's tap
                // has no effect. Other devices, including a null device, always open it. The row's
                // current value is passed as the name, with 1006 as the request code.
                if (device != null && device.isIpCamera) {
                    if(!activity.isManager) {
                        return
                    }
                    activity.startActivityForResult(
                        IntentExt.createIntent<DeviceRenameActivity>(
                            activity, "name" to option.value
                        ), 1006
                    )
                } else {
                    activity.startActivityForResult(
                        IntentExt.createIntent<DeviceRenameActivity>(
                            activity, "name" to option.value
                        ), 1006
                    )
                }
            }

            "开关名称" -> {
                activity.startActivityForResult(
                    IntentExt.createIntent<SwitchRenameActivity>(activity, "data" to activity.device), 1008
                )
            }

            "按键配置" -> {
                activity.startActivity(
                    IntentExt.createIntent<SwitchKeySettingActivity>(
                        activity, "data" to activity.getCurrentDevice()
                    )
                )
            }

            "展示方式" -> {
                val device = activity.device ?: return
                // For an ABP node, the H5 flag comes from the entry in the cached global device
                // list whose deviceId2 matches the sub-device's; a null list or no matching entry
                // gives false. Other devices use their own hasH5. Only the value 1 counts as true.
                val showDevice = if (device.isAbpNode) {
                    AppData.deviceList?.find { it.deviceId2 == activity.subDevice?.deviceId2 }?.hasH5 == 1
                } else {
                    device.hasH5 == 1
                }
                val deviceType: PurposeDeviceType
                // deviceType is assigned inside each branch, while the branch's last expression
                // becomes the preselected mode. A saved displayType always wins. Without one,
                // gateways default to show-device, scene or control devices to show-purpose, and
                // the rest to show-device when showDevice is true, else show-purpose. Example: a
                // switch with hasH5 = 1 and no display config gets SWITCH_SOURCE_DEVICE with
                // SHOW_DEVICE.code.
                val defaultSelected = if (device.isGateway) {
                    deviceType = PurposeDeviceType.GATEWAY_SOURCE_DEVICE
                    activity.displayConfig?.displayType ?: DisplayModeEnum.SHOW_DEVICE.code
                } else if (device.isSceneDevice || device.isControlDevice) {
                    deviceType = PurposeDeviceType.INFRARED_SOURCE_DEVICE
                    activity.displayConfig?.displayType ?: DisplayModeEnum.SHOW_PURPOSE.code
                } else {
                    deviceType = PurposeDeviceType.SWITCH_SOURCE_DEVICE
                    if (showDevice) {
                        activity.displayConfig?.displayType ?: DisplayModeEnum.SHOW_DEVICE.code
                    } else {
                        activity.displayConfig?.displayType ?: DisplayModeEnum.SHOW_PURPOSE.code
                    }
                }
                val dialog = DisplayModeDialog().apply {
                    title = "展示方式"
                    this.showDevice = showDevice
                    this.deviceType = deviceType
                    this.displayMode = defaultSelected
                    // The qualified label is needed because inside apply on a DialogFragment a
                    // bare `activity` would resolve to the fragment's own activity property, not
                    // this handler's field.
                    listener = SwitchDisplayModeListener(this@AdvancedFunctionHandler.activity)
                }
                dialog.show(activity.supportFragmentManager, "switch_display_mode")
            }

            "移动侦测设置" -> {
                activity.checkOnline() || return
                activity.checkRole(OpenMotionDetectionListener(activity))
            }

            "创建编组" -> {
                // Only an explicit offline state blocks; if getCurrentDevice() returns null, the
                // comparison is false and the request still goes out.
                if (activity.getCurrentDevice()?.isOnline == false) {
                    showSnackBar("设备已离线，请上线后再试")
                    return
                }
                // A missing device gives an empty id instead of aborting.
                val deviceId = activity.device?.deviceId2 ?: ""
                // The remote call runs inside the lambda given to request, and its result is cast
                // to a map response. The map callback receives the same device id, and failures go
                // to the error callback.
                request(
                    activity,
                    { RemindOfflineDeviceCall(activity, deviceId).run() as BaseResp<Map<String, Number>> },
                    RemindOfflineMapCallback(activity, deviceId),
                    RemindOfflineErrorCallback(activity)
                )
            }

            "画面与声音" -> {
                activity.checkOnline() || return
                activity.checkRole(OpenPictureSettingsListener(activity))
            }

            "WiFi网络" -> {
                // Unlike the other guarded rows, WiFi skips checkOnline and goes straight to
                // checkRole.
                activity.checkRole(WifiChangeConfirmListener(activity))
            }

            "设备详情" -> {
                activity.startActivity(
                    IntentExt.createIntent<DeviceDetailActivity>(
                        activity, "data" to activity.getCurrentDevice()
                    )
                )
            }

            "设备房间" -> {
                val device = activity.device
                // Follows the same manager rule as the name row. The room picker receives the
                // row's id and the activity's home id, and 1005 is the request code.
                if (device != null && device.isIpCamera) {
                    if(!activity.isManager) {
                        return
                    }
                    activity.startActivityForResult(
                        IntentExt.createIntent<SelectDeviceRoomActivity>(
                            activity, "id" to option.id, "home_id" to activity.homeId
                        ), 1005
                    )
                } else {
                    activity.startActivityForResult(
                        IntentExt.createIntent<SelectDeviceRoomActivity>(
                            activity, "id" to option.id, "home_id" to activity.homeId
                        ), 1005
                    )
                }
            }
        }
    }


}
