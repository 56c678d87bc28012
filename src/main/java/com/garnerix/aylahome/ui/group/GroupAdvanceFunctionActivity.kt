/*
 * Shows a group's settings screen as a three-row list (name, room, member devices), refreshes it
 * from the server on every resume, and lets the user dissolve the group. The rows are addressed by
 * position, so updateHeaderInfo, onBackPressed and updateGroup depend on the row order built in
 * initView. groupBean comes from the launching intent and supplies the group id. groupDetail is
 * filled only after a successful detail fetch, and it controls whether a back result is sent and
 * whether updates run. updateGroup sends an edit built from the loaded detail and then either
 * patches or restores the affected rows, depending on the outcome.
 */
package com.garnerix.aylahome.ui.group

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.DeviceFunctionAdapter
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.base.bean.GroupBean
import com.garnerix.base.bean.GroupDetailBean
import com.garnerix.base.bean.GroupDeviceBean
import com.garnerix.base.bean.GroupRequestBean
import com.garnerix.base.bean.GroupTypeEnum
import com.garnerix.base.bean.ProductLabelEnum
import com.garnerix.base.bean.SwitchWorkMode
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showSnackBar
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.user.bean.DeviceFunctionBean

@Route(path = "/group/function")
class GroupAdvanceFunctionActivity : BaseActivity() {
    /**
     * Read once from the "data" extra; when the extra is absent, every group id lookup below falls
     * back to an empty string.
     */
    val groupBean: GroupBean? by lazy { intent.getParcelableExtra("data") }
    internal val deviceAdapter = DeviceFunctionAdapter()
    /**
     * Stays null until the detail request in onResume succeeds; while it is null, updateGroup does
     * nothing and back navigation returns no result.
     */
    internal var groupDetail: GroupDetailBean? = null
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_function
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.gaf_rv_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.gaf_rv_content).adapter = deviceAdapter
        findViewById<RecyclerView>(R.id.gaf_rv_content).addItemDecoration(GroupFunctionItemDecoration())
        deviceAdapter.setOnItemClickListener(GroupFunctionClickListener(this))

        // Row order matters: index 0 is the name, index 1 the room and the last row the device
        // count, and later updates write into these positions by index.
        val data: MutableList<DeviceFunctionBean> = ArrayList()
        val bundle = Bundle()
        // Preset groups mark the room row as disabled through the extra bundle, and the same group
        // type hides the remove button below.
        bundle.putBoolean("disable", groupBean?.groupType == GroupTypeEnum.PRE_GROUP.code)
        data.add(DeviceFunctionBean("编组名称", groupBean?.groupName ?: ""))
        data.add(DeviceFunctionBean("编组房间", groupBean?.roomName ?: "", extra = bundle))
        data.add(DeviceFunctionBean("编组设备", "去设置"))
        deviceAdapter.setList(data)

        findViewById<TextView>(R.id.gdf_btn_remove).setDebouncedClick {
            val confirmDialog = CommonDialog(this)
            confirmDialog.hideTitle()
            confirmDialog.setMessage("确定解散编组吗？")
            confirmDialog.setMessageTextSize(16f)
            confirmDialog.setCancelClickListener { confirmDialog.dismiss() }
            confirmDialog.setConfirmClickListener {
                confirmDialog.dismiss()
                GroupDeviceUtils.deleteGroup(this, groupBean?.groupId ?: "", onSuccess = {
                    groupDetail?.let {
                        // When the loaded group has a switch label, opening the main screen waits
                        // for the switch-mode reset and happens whether it succeeds or fails;
                        // otherwise it happens right after the toast. A null groupDetail counts as
                        // having no switch label.
                        if (it.hasSwitchLabel) {
                            // Switch devices of the dissolved group are set back to power mode
                            val switchList =
                                it.groupDeviceList?.filter { device -> device.isSwitchDevice }
                            GroupDeviceUtils.batchChangeSwitchWorkMode(
                                mapOf(Pair(SwitchWorkMode.POWER_MODE, switchList!!)),
                                onSuccess = {
                                    startActivity(IntentExt.createIntent(this, MainActivity::class.java))
                                }, onFailure = {
                                    startActivity(IntentExt.createIntent(this, MainActivity::class.java))
                                })
                        }
                    }
                    showToast("解散成功")
                    if (groupDetail?.hasSwitchLabel != true) {
                        startActivity(IntentExt.createIntent(this, MainActivity::class.java))
                    }
                })
            }
            confirmDialog.show()
        }
        findViewById<TextView>(R.id.gdf_btn_remove).setVisible(groupBean?.groupType != GroupTypeEnum.PRE_GROUP.code)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateHeaderInfo(it: GroupDetailBean) {
        // The count is member devices plus subgroups, each taken as zero when null: 3 devices and
        // 2 subgroups give 5.
        deviceAdapter.data.firstOrNull()?.value = it.groupName
        deviceAdapter.data.getOrNull(1)?.value = it.roomName ?: ""
        deviceAdapter.data.last().value =
            "${(it.groupDeviceList?.size ?: 0) + (it.subGroupList?.size ?: 0)}个设备"
        deviceAdapter.notifyDataSetChanged()
    }

    /**
     * Once the detail is loaded, the screen returns RESULT_OK and a copy of groupBean under
     * "group", named with the text currently in row 0, so the caller sees any rename; before
     * loading, the default back behaviour runs.
     */
    override fun onBackPressed() {
        groupDetail?.let {
            val intent = Intent()

            val bean = groupBean?.copy(
                groupName = deviceAdapter.data.firstOrNull()?.value ?: groupDetail?.groupName ?: ""
            )
            intent.putExtra(
                "group", bean
            )
            setResult(Activity.RESULT_OK, intent)
            this@GroupAdvanceFunctionActivity.finish()
        } ?: super.onBackPressed()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // Fetched on every resume, so changes made on screens opened from the rows appear when the
        // user returns.
        GroupDeviceUtils.getGroupDetail(this, groupBean?.groupId ?: "", onSuccess = {
            groupDetail = it.data
            updateHeaderInfo(it.data)
        })

    }

    companion object {
        const val defaultCode = 0

        @JvmStatic
        fun updateGroup(
            activity: GroupAdvanceFunctionActivity,
            groupName: String? = null,
            roomId: String? = null,
            roomName: String? = null,
            devices: List<GroupDeviceBean>? = null,
            deviceIds: List<String>? = null
        ) {
            // The request keeps the current member list, rebuilt from deviceId2 and subDeviceKey,
            // and uses the name or room argument only when it is non-null.
            activity.groupDetail?.let { groupDetail ->
                val deviceList: MutableList<GroupDeviceBean> =
                    groupDetail.groupDeviceList!!.map { bean ->
                        GroupDeviceBean(
                            bean.deviceId2,
                            bean.subDeviceKey ?: ""
                        )
                    } as MutableList<GroupDeviceBean>
                // The type defaults to a device group when the detail has none; devices and
                // deviceIds are not part of the request and only change the displayed count.
                val request = GroupRequestBean(
                    deviceList,
                    groupName ?: groupDetail.groupName,
                    emptyList(),
                    roomId ?: groupDetail.roomId,
                    groupDetail.gatewayDeviceId,
                    groupDetail.groupType ?: GroupTypeEnum.DEVICE_GROUP.code,
                    groupDetail.groupId
                )
                // On success, only rows whose argument was non-empty are changed, each refreshed
                // individually; on failure, all three rows are reset from groupDetail, with a
                // fallback label for a missing name or room.
                GroupDeviceUtils.updateGroup(activity, request, onSuccess = {
                    showSnackBar("修改成功")
                    if (groupName.isNullOrEmpty().not()) {
                        activity.deviceAdapter.data.firstOrNull()?.value = groupName.orEmpty()
                        activity.deviceAdapter.notifyItemChanged(0)
                    }
                    if (roomName.isNullOrEmpty().not()) {
                        activity.deviceAdapter.data.getOrNull(1)?.value = roomName.orEmpty()
                        activity.deviceAdapter.notifyItemChanged(1)
                    }
                    if (devices.isNullOrEmpty().not() || deviceIds.isNullOrEmpty().not()) {
                        // If the current group already contains a switch-labelled device, one is
                        // subtracted from devices: 4 devices with a switch plus 2 deviceIds give 3
                        // + 2 = 5, written as a plain number.
                        val count = if (devices.isNullOrEmpty()) {
                            0
                        } else {
                            if (activity.groupDetail?.groupDeviceList?.any { device -> device.productLabel == ProductLabelEnum.SWITCH.code } == true) {
                                devices.size - 1
                            } else {
                                devices.size
                            }
                        }
                        activity.deviceAdapter.data.lastOrNull()?.value =
                            (count + (deviceIds?.size ?: 0)).toString()
                        activity.deviceAdapter.notifyItemChanged(activity.deviceAdapter.data.lastIndex)
                    }
                }, onFailure = {
                    activity.deviceAdapter.data.firstOrNull()?.value =
                        activity.groupDetail?.groupName ?: "去设置"
                    activity.deviceAdapter.data.getOrNull(1)?.value =
                        activity.groupDetail?.roomName ?: "去设置"
                    activity.deviceAdapter.data.last().value =
                        "${(activity.groupDetail?.groupDeviceList?.size ?: 0) + (activity.groupDetail?.subGroupList?.size
                            ?: 0)}个设备"
                    activity.deviceAdapter.notifyDataSetChanged()
                })
            }
        }
    }
}
