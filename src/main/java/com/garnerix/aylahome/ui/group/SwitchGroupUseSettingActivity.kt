/*
 * Edits which devices belong to the group behind one key of a switch, then saves that group and
 * moves to the next screen. On setup it loads the existing group if a purpose was passed in, or
 * else seeds the list with the current key alone. It then looks up the gateway and the devices
 * that can be added, and fetches how many groups each one is in. Saving runs a fixed chain: a
 * firmware check, a name dialog, a confirm dialog, unbinding the key's virtual purpose, creating
 * or updating the group, and finally switching the work mode of added and removed keys.
 */
package com.garnerix.aylahome.ui.group

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.group.ExistGroupDeviceV2Adapter
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.ui.switch_.SwitchKeySettingActivity
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.aylahome.widgets.UsableGroupDeviceDialog
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.GroupDeviceBean
import com.garnerix.base.bean.GroupRequestBean
import com.garnerix.base.bean.GroupResourceType
import com.garnerix.base.bean.GroupTypeEnum
import com.garnerix.base.bean.PurposeComboBean
import com.garnerix.base.bean.SwitchWorkMode
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.requestWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ext.touch
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.base.widgets.ValueChangeDialog
import com.garnerix.base.widgets.component.button.ActionButton
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject

class SwitchGroupUseSettingActivity : BaseActivity() {
    /**
     * Shared by the save chain in the companion object. The loader shown in onPostSetup is a
     * separate local instance.
     */
    val loadingDialog by lazy {
        ProgressLoading.create(this)
    }

    /**
     * Filled from the group detail when editing. When creating, saveSwitchGroup fills it from the
     * room whose name equals the device subtitle.
     */
    private var roomId: Long? = null

    private val commonApi = NetWork.instance().createService(CommonApi::class.java)

    override fun getLayoutId(): Int {
        return R.layout.activity_switch_group_use_setting_2_0
    }

    private val existDeviceAdapter = ExistGroupDeviceV2Adapter()

    /**
     * 穿过来的开关位置index
     */
    private val currentIndex by lazy {
        // Defaults to 1 when the extra is absent. It is used as the header title, as the default
        // key number and to pick the matching purpose in confirmRemoveUse.
        intent.getIntExtra("index", 1)
    }

    /**
     * 穿过来的开关用途切换信息
     */
    private val deviceBean by lazy {
        // An empty DeviceBean is used when no extra is passed, so later deviceId2 and pid reads
        // never hit null.
        intent.getParcelableExtra<DeviceBean>("data") ?: DeviceBean()
    }

    private val purposeComboBean by lazy {
        // Null means a new group is created on save; otherwise its groupId is loaded and updated.
        intent.getParcelableExtra<PurposeComboBean>("extra_data")
    }


    /**
     * 传过来的产品标签
     */
    private val typeExtra by lazy {
        // Non-switch candidates are kept only when their productLabelV2 equals this value.
        intent.getStringExtra("type")
    }

    /**
     * Stays empty until the group detail or the lookup by sub-device id supplies it; it is sent
     * with the create or update request.
     */
    private var gatewayId: String = ""

    /**
     * Flat member list as returned by the server, one entry per switch key. finishSetup diffs
     * against it, and the add dialog receives it as the current members.
     */
    private val initialDevices = arrayListOf<DeviceBean>()

    /**
     * 可以添加的开关编组dcv
     */
    private val usableDevices = arrayListOf<DeviceBean>()

    /**
     * 其他可添加设备
     */
    private val otherDevices = arrayListOf<DeviceBean>()

    /**
     * Keyed by the device ids sent in realGetGroupResource, and filled after that request
     * succeeds.
     */
    private val devGroupCountMap by lazy {
        mutableMapOf<String, Int>()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<NPHeaderBar>(R.id.header_bar).setTitle("开关$currentIndex")
        findViewById<RecyclerView>(R.id.sg_rv_exist_device).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.sg_rv_exist_device).adapter = existDeviceAdapter
        findViewById<RecyclerView>(R.id.sg_rv_exist_device).itemAnimator = null
        existDeviceAdapter.setEmptyView(R.layout.item_empty_group)
        // Removing a row has to refresh both the confirm button and the count label, since both
        // derive from the adapter data.
        existDeviceAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_parent_remove) {
                existDeviceAdapter.removeAt(position)
                updateConfirmEnabled()
                updateExistDeviceCount()
            }
        }
        // Without registering the view id, the child click listener above is not called for the
        // remove icon.
        existDeviceAdapter.addChildClickViewIds(R.id.iv_parent_remove)
        existDeviceAdapter.setOnItemClickListener { _, _, _ -> }
        // 添加设备点击
        findViewById<ActionButton>(R.id.btn_add_device).setDebouncedClick {
            // The dialog edits the usableDevices objects; onSelected merges each returned device
            // into the list by deviceId2.
            UsableGroupDeviceDialog(this, usableDevices).apply {
                currentGroupId = purposeComboBean?.groupId ?: ""
                groupMembers = initialDevices
                deviceGroupCounts = devGroupCountMap
                onSelected = { selected ->
                    selected.forEach {
                        val existIndex = existDeviceAdapter.data.indexOfFirst { node -> node.deviceId2 == it.deviceId2 }
                        val isExist = existIndex != -1
                        // For a switch, having any key sub-nodes counts as selected. Other devices
                        // use their isSelected flag.
                        val isSwitchKey = it.subNode.isNotEmpty()
                        this@SwitchGroupUseSettingActivity.touch(it.deviceName, isSwitchKey, selected.size, existIndex)
                        when {
                            // 可用的都是开关设备
                            it.isSwitchDevice -> {
                                if (!isExist) {
                                    if (isSwitchKey) {
                                        existDeviceAdapter.addNode(it)
                                    }
                                } else {
                                    if (isSwitchKey) {
                                        existDeviceAdapter.replaceNode(existIndex, it)
                                    } else {
                                        existDeviceAdapter.removeAt(existIndex)
                                    }
                                }
                            }

                            else -> {
                                if (!isExist) {
                                    if (it.isSelected) {
                                        existDeviceAdapter.addNode(it)
                                    }
                                } else {
                                    if (!it.isSelected) {
                                        existDeviceAdapter.removeAt(existIndex)
                                    }
                                }
                            }
                        }
                    }
                    updateConfirmEnabled()
                    updateExistDeviceCount()
                }
                show()
            }
        }

        // The header's right view acts as the confirm button; its enabled state comes from
        // updateConfirmEnabled.
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setDebouncedClick {
            // 筛选 ZBLED/ZBLDP 设备并检查固件版本
            val unsupportGroup = existDeviceAdapter.data.filter { bean ->
                bean.pid.startsWith("ZBLED") || bean.pid.startsWith("ZBLDP")
            }

            // Only the ZBLED/ZBLDP devices whose pid is in ledProductIds are sent for the version
            // query.
            val ledDevices = unsupportGroup.filter { bean -> bean.pid in GroupDeviceManagerActivity.ledProductIds }.map { it.deviceId2 }

            // The check is skipped when fewer than two such devices are listed or none is in
            // ledProductIds.
            if (unsupportGroup.size < 2 || ledDevices.isEmpty()) {
                showSwitchNameDialog()
                return@setDebouncedClick
            }

            requestWithDefaults({
                val body = GsonUtils.toJson(ledDevices).toString().toJsonRequestBody()
                NetWork.apiService().getFirmwareVersions(body)
            }, { versions ->
                val matched = versions.count { bean ->
                    bean.firmwareVersion == "V2.0.7" || bean.firmwareVersion == "V2.0.10"
                }

                // Saving proceeds only when no versions match or all do. The count of matches is
                // compared with unsupportGroup, not with ledDevices. For example, with 3 devices
                // in unsupportGroup and 2 queried that both match, matched is 2, so the error
                // dialog is shown.
                if (matched == 0 || matched == unsupportGroup.size) {
                    showSwitchNameDialog()
                } else {
                    val dialog = CommonDialog(this).apply {
                        setTitleText("错误提示")
                        setMessage("编组创建失败，请确认编组设备的固件版本并升级保持一致后再尝试")
                        setConfirmText("我知道了")
                        hideCancelButton()
                        setConfirmClickListener { dismiss() }
                    }
                    dialog.show()
                }
            })
        }

    }

    /**
     * Enabled only when at least one non-switch device is listed; the value is a Boolean despite
     * its name.
     */
    private fun updateConfirmEnabled() {
        val existCount = existDeviceAdapter.data.any { node -> !node.isSwitchDevice }
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.isEnabled = existCount
    }

    /**
     * Either path ends in fetchGroupResource, which dismisses this local loader when its requests
     * finish or fail.
     */
    override fun onPostSetup() {
        val loadingDialog = ProgressLoading.create(this)
        loadingDialog.showIfNotShowing()
        if (purposeComboBean != null) {
            GroupDeviceUtils.getGroupDetail(this, purposeComboBean?.groupId ?: "", {
                gatewayId = it.data.gatewayDeviceId
                roomId = it.data.roomId?.toLongOrNull()
                initialDevices.clear()
                initialDevices.addAll(it.data.groupDeviceList)
                // Entries sharing a deviceId2 are the keys of one switch. The first entry decides
                // whether the group is a switch.
                val group = it.data.groupDeviceList.toMutableList().groupBy { bean -> bean.deviceId2 }
                val result = mutableListOf<DeviceBean>()
                group.forEach { entry ->
                    val parents = mutableListOf<DeviceBean>()
                    val deviceBean = entry.value.first()
                    if (!deviceBean.isSwitchDevice) {
                        // Non-switch entries are each added as their own row.
                        parents.addAll(entry.value)
                    } else {
                        // Each key entry is copied as a key node named after its key number. The
                        // first entry becomes the parent row holding all of them.
                        entry.value.map { node ->
                            node.copy(nickname = "按键${node.subDeviceKey}").apply {
                                // 当子设备是当前被选中的设备时，不可以删除
                                isEnable = node.deviceId2 != this@SwitchGroupUseSettingActivity.deviceBean.deviceId2
                                groupResourceType = GroupResourceType.SWITCH_KEY
                            }
                        }.toMutableList().apply {
                            deviceBean.subNode = this
                            parents.add(deviceBean)
                        }
                    }
                    result.addAll(parents)
                }
                existDeviceAdapter.setNewInstance(result.toMutableList())
                updateConfirmEnabled()
                updateExistDeviceCount()
                // An empty gateway id from the detail makes fetchGroupResource look it up from the
                // device instead.
                fetchGroupResource(gatewayId, loadingDialog)
            }, {
                // If the group detail fails to load, the screen falls back to the new-group
                // layout.
                addDefaultSwitchKey(loadingDialog)
            })
        } else {
            addDefaultSwitchKey(loadingDialog)
        }

    }


    /**
     * Replaces the whole list with the current device as a parent holding one disabled key node
     * for currentIndex, so that key cannot be removed.
     */
    private fun addDefaultSwitchKey(loadingDialog: ProgressLoading) {
        // 加载一个默认的开关按键
        val bean = deviceBean.copy(
            nickname = "按键$currentIndex",
            subDeviceKey = currentIndex.toString()
        ).apply {
            groupResourceType = GroupResourceType.SWITCH_KEY
            isEnable = false
        }
        deviceBean.subNode = mutableListOf(bean)
        existDeviceAdapter.setNewInstance(mutableListOf(deviceBean))
        updateConfirmEnabled()
        updateExistDeviceCount()
        // An empty gateway id is passed so fetchGroupResource resolves it from the device's id.
        fetchGroupResource("", loadingDialog)
    }

    /**
     * If the gateway lookup fails, only the loader is dismissed; the candidates and group counts
     * are not loaded.
     */
    private fun fetchGroupResource(gatewayId: String, loadingDialog: ProgressLoading) {
        if (gatewayId.isEmpty()) {
            GroupDeviceUtils.getGatewayDeviceIdBySubDeviceId(this, deviceBean.deviceId2, {
                this.gatewayId = it
                realGetGroupResource(it, loadingDialog)
            }, {
                loadingDialog.dismissIfShowing()
            })
        } else {
            realGetGroupResource(gatewayId, loadingDialog)
        }
    }

    private fun realGetGroupResource(gatewayId: String, loadingDialog: ProgressLoading) {
        GroupDeviceUtils.getGroupResource(this, gatewayId, deviceBean.pid, true, true, {
            loadingDialog.dismissIfShowing()
            // Drops the device being configured and keeps switches plus devices whose label equals
            // typeExtra.
            val filter = it.data?.deviceList?.filter { bean -> bean.id != deviceBean.deviceId2 }?.filter { device -> device.isSwitchDevice || device.productLabelV2 == typeExtra }
            // 可用的开关设备及同类产品设备
            otherDevices.clear()
            otherDevices.addAll(filter ?: listOf())
            // When the response has no device list, usableDevices keeps its previous contents.
            if (filter != null) {
                usableDevices.clear()
                usableDevices.addAll(filter)
            }
            // 标记选中状态和已选中列表
            usableDevices.forEach { snapshot ->
                val existed = existDeviceAdapter.data.firstOrNull { bean -> bean.deviceId2 == snapshot.deviceId2 }
                snapshot.isExpanded = false
                snapshot.subNode = existed?.subNode ?: arrayListOf()
                // 按键模式下默认选中所有按键
                snapshot.subNode.onEach { subNode -> subNode.isSelected = true }
                // True exactly when the candidate is already in the list.
                snapshot.isSelected = existed != null
                snapshot.subDeviceKey = existed?.subDeviceKey ?: ""
            }
            // 获取设备编组数量

            val ids = existDeviceAdapter.data.map { bean -> bean.deviceId2 }.toMutableList().apply {
                addAll(usableDevices.map { snapshot -> snapshot.deviceId2 })
            }

            // 批量获取编组数量
            requestWithDefaults({
                val body = GsonUtils.toJson(ids).toJsonRequestBody()
                commonApi.countGroupDevices(body, AppData.currentHomeId)
            }, {
                // putAll keeps counts from earlier calls and overwrites ids that come back again.
                devGroupCountMap.putAll(it)
            })
        }, {
            loadingDialog.dismissIfShowing()
        })
    }

    /**
     * Switch rows that hold key nodes are not counted. For example, a switch with two keys plus
     * two lamps shows 2.
     */
    private fun updateExistDeviceCount() {
        findViewById<TextView>(R.id.sus_tv_exist_device).text = "已添加设备（${existDeviceAdapter.data.count { bean -> !(bean.isSwitchDevice && bean.subNode.isNotEmpty()) }}）"
    }

    /**
     * 展示开关开关名称设置对话框
     */
    private fun showSwitchNameDialog() {
        // After a name is entered, a confirm dialog opens whose confirm button starts
        // confirmRemoveUse with that name.
        val show =
            ValueChangeDialog.newInstance { _, groupName ->
                CommonDialog(this).apply {
                    setConfirmClickListener { view ->
                        confirmRemoveUse(this, this@SwitchGroupUseSettingActivity, groupName, view)
                    }
                }.show()
            }.apply {
                title = "设置开关名称"
                // Falls back to the header title, which initView set to the key title built from
                // currentIndex.
                initialValue = purposeComboBean?.purposeName ?: findViewById<NPHeaderBar>(R.id.header_bar).titleText
            }
        show.show(supportFragmentManager, "switch_key_name")
    }

    companion object {
        /**
         * Creates a group when no purpose was passed in and updates the existing groupId
         * otherwise; both paths end in finishSetup.
         */
        private fun saveSwitchGroup(
            activity: SwitchGroupUseSettingActivity,
            charSequence: CharSequence
        ) {
            val purposeSnapshot = activity.purposeComboBean
            if (purposeSnapshot == null) {
                activity.loadingDialog.dismissIfShowing()
                // Switch rows that are not of key type are left out. Every other row becomes one
                // member of deviceId2 plus its key, with an empty key when it has none.
                val payload = activity.existDeviceAdapter.data.filter { !(it.isSwitchDevice && it.isSwitchKeyType.not()) }.map { GroupDeviceBean(it.deviceId2, it.subDeviceKey ?: "") }.toMutableList()
                // The room is found by matching roomName to the device subtitle. roomId becomes
                // null when no room matches.
                val rid = AppData.roomList?.find { bean -> bean.roomName == activity.deviceBean.subtitle }?.id
                activity.roomId = rid

                val request = GroupRequestBean(
                    payload, charSequence.toString(), emptyList(), activity.roomId?.toString(), activity.gatewayId, GroupTypeEnum.DEVICE_GROUP.code
                )

                GroupDeviceUtils.createGroup(
                    activity,
                    request,
                    {
                        finishSetup(activity)
                    }
                )
            } else {
                activity.loadingDialog.dismissIfShowing()
                val payload = activity.existDeviceAdapter.data.filter { !(it.isSwitchDevice && it.isSwitchKeyType.not()) }.map { GroupDeviceBean(it.deviceId2, it.subDeviceKey ?: "") }.toMutableList()
                val request = GroupRequestBean(
                    payload,
                    charSequence.toString(),
                    emptyList(),
                    activity.roomId?.toString(),
                    activity.gatewayId,
                    GroupTypeEnum.DEVICE_GROUP.code,
                    activity.purposeComboBean?.groupId
                )
                GroupDeviceUtils.updateGroup(
                    activity,
                    request,
                    {
                        finishSetup(activity)
                    }
                )
            }
        }

        /**
         * Diffs switch keys by the pair deviceId2 and subDeviceKey. For example, initial keys 1
         * and 2 against current keys 2 and 3 give key 3 as added and key 1 as deleted.
         */
        private fun finishSetup(activity: SwitchGroupUseSettingActivity) {
            val initialValues = activity.initialDevices.filter { it.isSwitchDevice }
            val result = activity.existDeviceAdapter.data.filter { it.isSwitchDevice && it.isSwitchKeyType }
            val added = result.toMutableList().filter { input ->
                // 只有新增的开关模式设备是全新的
                initialValues.find { it.deviceId2 == input.deviceId2 && it.subDeviceKey == input.subDeviceKey } == null
            }
            val deleted = initialValues.toMutableList().filter {
                // 初始存在但已被移除的开关模式设备
                result.find { un -> un.deviceId2 == it.deviceId2 && un.subDeviceKey == it.subDeviceKey } == null
            }
            // Added keys are switched to WIRELESS_MODE and deleted keys to POWER_MODE.
            val deviceList = mapOf(
                SwitchWorkMode.WIRELESS_MODE to added, SwitchWorkMode.POWER_MODE to deleted
            )
            GroupDeviceUtils.batchChangeSwitchWorkMode(deviceList)

            activity.loadingDialog.dismissIfShowing()
            showToast("设置成功")
            // Returns to the key settings screen if it is in the back stack; otherwise it opens
            // MainActivity.
            if (ActivityUtils.isActivityExistsInStack(SwitchKeySettingActivity::class.java)) {
                ActivityUtils.finishToActivity(SwitchKeySettingActivity::class.java, false, false)
            } else {
                activity.startActivity(IntentExt.createIntent(activity, MainActivity::class.java))
            }
        }

        /**
         * Unbinds the virtual purpose on this key, if one exists, before saving. A failed lookup
         * or unbind dismisses the loader and stops the save.
         */
        internal fun confirmRemoveUse(
            dialog: CommonDialog,
            activity: SwitchGroupUseSettingActivity,
            groupName: CharSequence,
            view: View
        ) {
            dialog.dismiss()
            activity.loadingDialog.showIfNotShowing()
            activity.commonApi.getDevicePurposes(activity.deviceBean.deviceId2).requestObservable(activity, {
                // A code containing "Onoff" takes its key number from the last character; other
                // codes take it from the first character. A non-digit counts as 1, so "Onoff2"
                // matches index 2.
                val firstOrNull = activity.currentIndex.let { index ->
                    it.data.firstOrNull { bean -> if (bean.propertyCode.contains("Onoff")) (bean.propertyCode.last().toString().toIntOrNull() ?: 1) == index else (bean.propertyCode.first().toString().toIntOrNull() ?: 1) == index }
                }

                // 虚拟用途存在 设置未绑定
                if (firstOrNull != null) {
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("scopeId", AppData.currentHomeId)
                    jsonObject.addProperty("deviceId", firstOrNull.deviceId)
                    jsonObject.addProperty("scopeType", 2)
                    val requestBody = jsonObject.toString().toJsonRequestBody()

                    // The save runs only after the unbind succeeds.
                    activity.commonApi.unbindDevicePurpose(requestBody).requestObservable(activity, {
                        activity.touch("移除虚拟用途成功")
                        saveSwitchGroup(activity, groupName)
                    }, {
                        activity.loadingDialog.dismissIfShowing()
                    })
                } else {
                    saveSwitchGroup(activity, groupName)
                }
            }, {
                activity.loadingDialog.dismissIfShowing()
            })
        }
    }
}
