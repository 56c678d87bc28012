/*
 * Edits which devices belong to a device group, starting either from one device passed as the
 * "device" extra (single-device mode) or from an existing group passed as "group". fetchData loads
 * the usable group resources, fills the on-screen member list, folding each switch's per-key
 * entries under one parent row, and snapshots that list for the unsaved-changes check in
 * onBackPressed. It also marks the matching candidate devices as selected, and the add-device
 * dialog's callback then edits the adapter. Saving first runs a firmware consistency check on LED
 * devices. It then asks for a name (single mode) or updates the group directly; both success paths
 * end in applySwitchWorkModes.
 */
package com.garnerix.aylahome.ui.group

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.group.listeners.GroupDeviceClickHandler
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.group.ExistGroupDeviceV2Adapter
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.aylahome.widgets.UsableGroupDeviceDialog
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.GroupDetailBean
import com.garnerix.base.bean.GroupDeviceBean
import com.garnerix.base.bean.GroupRequestBean
import com.garnerix.base.bean.GroupResourceBean
import com.garnerix.base.bean.GroupResourceType
import com.garnerix.base.bean.GroupTypeEnum
import com.garnerix.base.bean.ProductLabelEnum
import com.garnerix.base.bean.SwitchWorkMode
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ext.touch
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.ValueChangeDialog
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.stateview.StateLayout
import com.blankj.utilcode.util.GsonUtils

/**
 * Holds two parallel lists: existAdapter's data is the current membership shown on screen, while
 * existDevices is the pool of candidates offered by the add dialog.
 */
class GroupDeviceManagerActivity : BaseActivity() {

    companion object {
        /**
         * Only these product ids are sent for the firmware lookup; other ZBLED/ZBLDP devices still
         * count toward the LED total used in the comparison.
         */
        internal val ledProductIds = listOf("ZBLED-A000001", "ZBLED-A000002", "ZBLED-A000003")
    }

    private val commonApi = NetWork.instance.createService(CommonApi::class.java)
    internal val existAdapter = ExistGroupDeviceV2Adapter()
    /**
     * Filled from the resource response in fetchData; each entry's isSelected and subNode mirror
     * current membership so the dialog can show them pre-checked.
     */
    internal val existDevices = arrayListOf<DeviceBean>()
    /**
     * Snapshot taken right after loading, compared against existAdapter.data with list equality
     * when leaving the screen.
     */
    private val originalDevices = arrayListOf<DeviceBean>()
    /**
     * Filled asynchronously by countGroupDevices; the same map object is assigned to the add
     * dialog, so entries that arrive later are in that object.
     */
    private val devGroupCountMap by lazy { linkedMapOf<String, Int>() }

    private val deviceBean by lazy { intent.getParcelableExtra<DeviceBean>("device") }
    private val groupDetailBean by lazy { intent.getParcelableExtra<GroupDetailBean>("group") }
    private val groupCount by lazy { intent.getIntExtra("count", -1) }

    /**
     * A non-null device extra selects single-device mode; otherwise fetchData and saveGroup
     * require the group extra.
     */
    private val isSingleDeviceMode: Boolean
        get() = deviceBean != null

    override fun getLayoutId() = R.layout.activity_group_device_manager

    @SuppressLint("SetTextI18n")
    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_exist_device).run {
            layoutManager = LinearLayoutManager(this@GroupDeviceManagerActivity)
            adapter = existAdapter
            // Without an item animator, the adds, replacements and removals made by the dialog
            // callback redraw at once.
            itemAnimator = null
        }

        // The same handler type serves row clicks and the remove icon registered on the next line.
        existAdapter.setOnItemClickListener(GroupDeviceClickHandler(this))
        existAdapter.addChildClickViewIds(R.id.iv_parent_remove)
        existAdapter.setOnItemChildClickListener(GroupDeviceClickHandler(this))

        findViewById<ActionButton>(R.id.btn_add_device).setDebouncedClick {
            UsableGroupDeviceDialog(this, existDevices).apply {
                this.currentGroupId = groupDetailBean?.groupId ?: ""
                this.deviceGroupCounts = devGroupCountMap
                this.groupMembers = groupDetailBean?.groupDeviceList
                this.onSelected = { parentNodes ->
                    parentNodes.forEach { device ->
                        val index = existAdapter.data.indexOfFirst { it.deviceId2 == device.deviceId2 }
                        // For a switch, a non-empty subNode means at least one key is still
                        // chosen.
                        val isSwitch = device.subNode.isNotEmpty()
                        this@GroupDeviceManagerActivity.touch(device.nickname, isSwitch, parentNodes.size, index)

                        // For switches: absent with keys adds a parent node, present with keys
                        // replaces it to refresh its keys, present without keys removes it, and
                        // absent without keys does nothing. Other devices follow isSelected.
                        if (device.isSwitchDevice) {
                            if (index == -1) {
                                if (isSwitch)
                                    existAdapter.addNode(device)
                            } else if (isSwitch) {
                                existAdapter.replaceNode(index, device)
                            } else {
                                existAdapter.removeAt(index)
                            }
                        } else {
                            if (index == -1 && device.isSelected)
                                existAdapter.addData(device)
                            if (index != -1 && !device.isSelected)
                                existAdapter.removeAt(index)
                        }
                    }
                    updateSaveButtonState()
                    updateExistDeviceCount()
                }
                show()
            }
        }

        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setDebouncedClick {
            // LED devices are recognised by pid prefix only.
            val ledDevices = existAdapter.data.filter {
                it.pid.startsWith("ZBLED") || it.pid.startsWith("ZBLDP")
            }
            val valueReqList = ledDevices.filter { it.pid in ledProductIds }.map { it.deviceId2 }

            val doCommitGroup = {
                if (ledDevices.size < 2 || valueReqList.isEmpty()) {
                    saveGroup()
                } else {
                    requestWithDefaults({
                        NetWork.apiService.getFirmwareVersions(
                            GsonUtils.toJson(valueReqList).toString().toJsonRequestBody()
                        )
                    }) {
                        // Example: two queried LEDs, both on a listed version, gives count 2,
                        // equal to the size, so it saves. If only one is listed, count is 1 and
                        // the error dialog is shown instead.
                        val versionCheckCount =
                            it.count { item -> item.firmwareVersion == "V2.0.7" || item.firmwareVersion == "V2.0.10" }
                        if (versionCheckCount == 0 || versionCheckCount == ledDevices.size) {
                            saveGroup()
                        } else {
                            // Mixed firmware versions among the LED devices cannot be grouped
                            CommonDialog(this@GroupDeviceManagerActivity).apply {
                                setTitleText("错误提示")
                                setMessage("编组创建失败，请确认编组设备的固件版本并升级保持一致后再尝试")
                                setConfirmText("我知道了")
                                hideCancelButton()
                                setConfirmClickListener { dismiss() }
                                show()
                            }
                        }
                    }
                }
            }
            doCommitGroup()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun fetchData() {
        // Loading stays visible until getExistDevice or requestFailure switches to content.
        findViewById<StateLayout>(R.id.stateLayout).showLoading()

        val selectedDevice = deviceBean
        val groupDetail = groupDetailBean
        val getExistDevice = { resp: BaseResp<GroupResourceBean> ->
            val existDevices = if (isSingleDeviceMode) {
                // In single mode the launching device is the only initial member.
                listOf(selectedDevice!!)
            } else {
                // The group list holds one entry per switch key, so entries are grouped by
                // deviceId2. For a switch, the first entry becomes the parent and every entry is
                // copied as a SWITCH_KEY sub node with the label prefix added. For example, keys 1
                // and 2 of one switch give one row with two sub nodes.
                groupDetail?.groupDeviceList?.groupBy { it.deviceId2 }?.values
                    ?.flatMap { existDevices ->
                        arrayListOf<DeviceBean>().apply {
                            val device = existDevices.first()
                            if (device.isSwitchDevice) {
                                val switchKeys = existDevices.map {
                                    val key = "按键" + it.subDeviceKey
                                    it.copy(subDeviceKey = key)
                                        .apply { groupResourceType = GroupResourceType.SWITCH_KEY }
                                }
                                device.subNode = switchKeys.toMutableList()
                                add(device)
                            } else {
                                addAll(existDevices)
                            }
                        }
                    }?.toMutableList()
            }

            existAdapter.setNewInstance(existDevices?.toMutableList())

            originalDevices.clear()
            originalDevices.addAll(existAdapter.data)

            updateExistDeviceCount()

            val groupResourceBean: GroupResourceBean? = resp.data
            val resourceList = groupResourceBean?.deviceList?.toMutableList() ?: emptyList()

            this@GroupDeviceManagerActivity.existDevices.clear()
            this@GroupDeviceManagerActivity.existDevices.addAll(resourceList)
            this@GroupDeviceManagerActivity.existDevices.forEach { deviceBean ->
                val device = existDevices?.find { it.deviceId2 == deviceBean.deviceId2 }
                // Each candidate takes its sub nodes and key from the matching member; a candidate
                // with no match is unselected with no sub nodes and an empty key.
                deviceBean.isExpanded = false
                deviceBean.subNode = device?.subNode ?: arrayListOf()
                deviceBean.subNode.forEach { it.isSelected = true }

                deviceBean.isSelected = device != null
                deviceBean.subDeviceKey = device?.subDeviceKey ?: ""
            }

            updateSaveButtonState()

            val deviceIds = existAdapter.data.map { it.deviceId2 }.toMutableList()
            deviceIds.addAll(this@GroupDeviceManagerActivity.existDevices.map { it.deviceId2 })

            requestWithDefaults({
                commonApi.countGroupDevices(
                    GsonUtils.toJson(deviceIds).toJsonRequestBody(),
                    AppData.getCurrentHomeId()
                )
            }) { item ->
                devGroupCountMap.putAll(item)
            }

            findViewById<StateLayout>(R.id.stateLayout).showContent()
        }

        // On failure the list stays as it was and only the loading state ends.
        val requestFailure = { _: String ->
            findViewById<StateLayout>(R.id.stateLayout).showContent()
        }

        if (isSingleDeviceMode) {
            GroupDeviceUtils.getGroupResourceForCreate(
                lifecycleOwner = this@GroupDeviceManagerActivity,
                deviceId = selectedDevice!!.deviceId2,
                pid = selectedDevice.pid,
                getBleApi = true,
                getVirtualGroupAbility = true,
                onSuccess = getExistDevice,
                onFailure = requestFailure
            )
        } else {
            // Group mode requires the group extra; the pid of its first member picks the resource
            // type, or the LIGHT code when the group is empty.
            val gatewayId = groupDetail!!.gatewayDeviceId
            val productId = groupDetail.groupDeviceList.firstOrNull()?.pid ?: ProductLabelEnum.LIGHT.code

            GroupDeviceUtils.getGroupResource(
                lifecycleOwner = this@GroupDeviceManagerActivity,
                gatewayId = gatewayId,
                pid = productId,
                getBleApi = true,
                getVirtualGroupAbility = true,
                onSuccess = getExistDevice,
                onFailure = requestFailure
            )
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun updateExistDeviceCount() {
        findViewById<TextView>(R.id.tv_exist_device).apply {
            // Counts non-switch rows plus switch rows that have no sub nodes.
            val deviceCount = existAdapter.data.count { !it.isSwitchDevice || it.subNode.isEmpty() }
            text = "已添加设备（${deviceCount}）"
        }
    }

    internal fun updateSaveButtonState() {
        val list = existAdapter.data
        val deviceCount = list.count { !it.isSwitchDevice || it.subNode.isNotEmpty() }
        // Saving needs at least two counted rows and at least one non-switch device; for example,
        // two switches with keys and no other device leave it disabled.
        val enabled = deviceCount >= 2 && list.any { !it.isSwitchDevice }
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.isEnabled = enabled
    }

    /**
     * Parent switch rows are dropped; only plain devices and switch-key entries go into the
     * request. The room is found by matching a room name to the launching device's subtitle,
     * giving an empty id when none matches.
     */
    fun onCreateGroupConfirmClick(dialog: CommonDialog, groupName: String, view: View) {
        dialog.dismiss()
        val groupDeviceList = existAdapter.data
            .filter { !it.isSwitchDevice || it.isSwitchKeyType }
            .map { deviceBean -> GroupDeviceBean(deviceBean.deviceId2, deviceBean.subDeviceKey ?: "") }
        val roomId = AppData.roomList?.find { it.roomName == deviceBean?.subtitle }?.id

        // The gateway is looked up from the launching device before creating, and the new group is
        // created on that gateway.
        GroupDeviceUtils.getGatewayDeviceIdBySubDeviceId(
            lifecycleOwner = this@GroupDeviceManagerActivity,
            deviceId = deviceBean?.deviceId2 ?: "",
            onSuccess = { gatewayId ->
                GroupDeviceUtils.createGroup(
                    lifecycleOwner = this@GroupDeviceManagerActivity,
                    groupRequestBean = GroupRequestBean(
                        deviceList = groupDeviceList,
                        groupName = groupName,
                        relations = listOf(),
                        roomId = roomId?.toString() ?: "",
                        gatewayDeviceId = gatewayId,
                        groupType = GroupTypeEnum.DEVICE_GROUP.code
                    ),
                    onSuccess = {
                        showToast("创建成功")
                        startActivity(
                            IntentExt.createIntent(this@GroupDeviceManagerActivity, MainActivity::class.java)
                        )
                        applySwitchWorkModes()
                    }
                )
            },
            onFailure = {
                showToast("创建失败")
            }
        )
    }

    /**
     * Does nothing without the group extra. Keys now present but not originally in the group go to
     * wireless mode, and original keys no longer present go to power mode. The prefix is stripped
     * from current keys for the comparison; for example, a switch whose original keys are 1 and 2
     * and whose current keys are 2 and 3 puts key 3 in wireless mode and key 1 in power mode.
     */
    private fun applySwitchWorkModes() {
        groupDetailBean?.groupDeviceList?.filter { it.isSwitchDevice }?.let { originDevices ->
            val currentDevices = existAdapter.data.filter { it.isSwitchDevice && it.isSwitchKeyType }
            val wirelessSwitches = currentDevices.filter { cur ->
                originDevices.none {
                    it.deviceId2 == cur.deviceId2 && it.subDeviceKey == cur.subDeviceKey?.removePrefix("按键")
                }
            }
            val powerSwitches = originDevices.filter { origin ->
                currentDevices.none {
                    it.deviceId2 == origin.deviceId2 && it.subDeviceKey?.removePrefix("按键") == origin.subDeviceKey
                }
            }
            GroupDeviceUtils.batchChangeSwitchWorkMode(
                mapOf(SwitchWorkMode.WIRELESS_MODE to wirelessSwitches, SwitchWorkMode.POWER_MODE to powerSwitches)
            )
        }
    }

    override fun onBackPressed() {
        // Any difference from the snapshot, including order, triggers the confirmation dialog.
        if (originalDevices != existAdapter.data) {
            CommonDialog(this).apply {
                hideTitle()
                setMessage("未保存情况下退出当前页面内容将丢失，确定退出？")
                setMessageGravity(Gravity.START)
                setCancelClickListener { dismiss() }
                setConfirmClickListener {
                    dismiss()
                    // Runs the default back handling only after the user confirms losing changes.
                    super.onBackPressed()
                }
                show()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun saveGroup() {
        // A local lambda invoked immediately at the end of saveGroup.
        val saveGroup: () -> Unit = {
            if (isSingleDeviceMode) {
                // Single mode asks for a name first; the initial value comes from the group extra,
                // falling back to an empty string.
                ValueChangeDialog.newInstance(GroupDeviceClickHandler(this)).apply {
                    title = "群组名称"
                    initialValue = groupDetailBean?.groupName ?: ""
                    show(supportFragmentManager, "group_name")
                }
            } else if (groupDetailBean != null) {
                // Keys are sent without the label prefix that fetchData added. When neither mode
                // applies, nothing is saved.
                val groupDeviceList =
                    existAdapter.data.filter { !it.isSwitchDevice || it.isSwitchKeyType }
                        .map { deviceBean ->
                            GroupDeviceBean(
                                deviceBean.deviceId2,
                                deviceBean.subDeviceKey?.removePrefix("按键") ?: ""
                            )
                        }

                GroupDeviceUtils.updateGroup(
                    lifecycleOwner = this@GroupDeviceManagerActivity,
                    groupRequestBean = GroupRequestBean(
                        deviceList = groupDeviceList,
                        groupName = groupDetailBean!!.groupName,
                        roomId = groupDetailBean!!.roomId,
                        gatewayDeviceId = groupDetailBean!!.gatewayDeviceId,
                        groupId = groupDetailBean!!.groupId,
                        groupType = GroupTypeEnum.DEVICE_GROUP.code,
                        relations = emptyList()
                    ),
                    onSuccess = {
                        showToast("保存成功")
                        applySwitchWorkModes()
                        finish()
                    }
                )
            }
        }
        saveGroup()
    }
}
