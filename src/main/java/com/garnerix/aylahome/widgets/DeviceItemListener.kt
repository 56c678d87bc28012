/*
 * Handles taps in the usable-device dialog's list. A row tap selects or deselects a device, and a
 * tap on the drop-down icon expands a switch device into one child row per key. Both paths keep
 * their state on the shared dialog: they use its scope for requests and its deviceGroupCounts map
 * as a cache. Key rows are built from the sub-device combo response. A device's group count is
 * fetched and cached before the dialog's toggleDevice applies the seven-group limit.
 */
package com.garnerix.aylahome.widgets

import android.view.View

import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.GroupResourceType
import com.garnerix.base.bean.PurposeComboBean
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestInScope
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.utils.AppUtil
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

class DeviceItemListener(private val dialog: UsableGroupDeviceDialog) : OnItemClickListener,
    OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, n: Int) {
        val bean = dialog.adapter.data[n] as DeviceBean

        // Only a switch device whose key rows are not yet built needs a request; every other row,
        // including a switch whose subNode already holds channelCount rows, just expands or
        // collapses.
        if (bean.isSwitchDevice.not() || bean.isSwitchKeyType || bean.subNode.size == bean.channelCount) {
            dialog.adapter.expandOrCollapse(n)
            return
        }

        requestInScope(dialog.scope,
            block = {
                NetWork.commonApiService().getSubDeviceComboInfo(bean.deviceId2)
            },
            onSuccess = { list ->
                // one slot per switch key, holding the combo already configured on that key
                val ipcList: MutableList<PurposeComboBean?> = MutableList(bean.channelCount) {
                    null
                }
                list?.forEach {
                    // propertyCode is parsed to a one-based key number, so a combo on key 2 of a
                    // three-key switch fills slot 1.
                    ipcList[AppUtil.parsePropertyValue(it.propertyCode) - 1] = it
                }
                bean.subNode = ipcList.mapIndexed { index, purposeComboBean ->
                    val channel = (index + 1).toString()
                    // A key that is free, or already used by the group being edited, shows the
                    // plain key label; a key held by another group or purpose shows that name
                    // instead.
                    val subTitle =
                        if (purposeComboBean == null || dialog.currentGroupId == purposeComboBean.groupId) {
                            "按键$channel"
                        } else {
                            if (purposeComboBean.isGroupPurpose) {
                                "${purposeComboBean.groupName}（已配置）"
                            } else {
                                "${purposeComboBean.purposeName}（已配置）"
                            }
                        }
                    // A configured key takes the combo's icon or, lacking one, the dialog's group
                    // icon; a free key falls back to the device's own image from AppData.
                    val groupImageUrl = purposeComboBean?.let { it.iconUrl ?: dialog.groupIconUrl }
                    val cameraImageUrl = AppData.deviceList?.firstOrNull { device ->
                        device.deviceId2 == bean.deviceId2
                    }?.imageUrl

                    val imageUrl = groupImageUrl ?: cameraImageUrl
                    // bean.subNode still holds the previous key rows here, because it is replaced
                    // only after mapping ends, so selection and disabled state survive a rebuild.
                    val oldCheck =
                        bean.subNode.firstOrNull { subNode -> subNode.subDeviceKey == channel }
                    val isSelected = oldCheck?.isSelected == true
                    val isEnable = oldCheck?.isEnable ?: true
                    bean.copy(
                        iconUrl = imageUrl,
                        roomName = subTitle,
                        subDeviceKey = channel,
                        subNode = mutableListOf()
                    ).apply {
                        this.isSelected = isSelected
                        this.groupResourceType = GroupResourceType.SWITCH_KEY
                        // A key that was disabled stays disabled, and a key owned by another group
                        // is disabled.
                        this.isEnable = when {
                            isEnable.not() -> isEnable
                            purposeComboBean != null && dialog.currentGroupId != purposeComboBean.groupId -> false
                            else -> true
                        }
                    }
                }.toMutableList()
                dialog.adapter.replaceNode(n, bean)
                dialog.adapter.expandNode(n, false, true, true, null)
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, n: Int) {
        val bean = adapter.data[n] as DeviceBean
        if (bean.isEnable.not()) return

        // A cached count lets the limit check run without a request.
        if (dialog.deviceGroupCounts.containsKey(bean.deviceId2)) {
            dialog.toggleDevice(bean, n)
            return
        }

        val deviceId = bean.deviceId2
        val midAction: (Int) -> Unit = { countOfOtherDevice ->
            dialog.toggleDevice(bean, n)
        }

        requestInScope(dialog.scope,
            block = {
                val jsonBody = GsonUtils.toJson(arrayOf(deviceId)).toJsonRequestBody()
                val currentHomeId = AppData.currentHomeId
                NetWork.commonApiService().countGroupDevices(jsonBody, currentHomeId)
            },
            onSuccess = { countArr ->
                if (countArr.isNotEmpty()) {
                    // Every returned count is cached, so later clicks on these devices skip the
                    // request; an empty result caches nothing, and the next click asks again.
                    dialog.deviceGroupCounts.putAll(countArr)

                    val countOfOtherDevice = countArr[deviceId] ?: 0
                    midAction(countOfOtherDevice)
                } else {
                    midAction(0)
                }
            })
    }
}
