/*
 * Adds devices to groups in one of two modes chosen from intent extras: with a "device" extra it
 * adds that device to the selected groups, otherwise it adds the selected devices to the group
 * from the "group" extra. The device extra wins over the group extra in both loading and saving.
 * fetchData loads candidate device resources through GroupDeviceUtils and wraps each one as a
 * SelectBean for the adapter. A row starts selected when its deviceId appears in the
 * "group_device" list. The StateLayout loading state set in initView is switched to content by
 * either fetchData callback.
 */
package com.garnerix.aylahome.ui.group

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.AddGroupDeviceAdapter
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.GroupDetailBean
import com.garnerix.base.bean.GroupDeviceResourceMixedBean
import com.garnerix.base.bean.GroupResourceBean
import com.garnerix.base.bean.ProductLabelEnum
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.stateview.StateLayout
import com.blankj.utilcode.util.ColorUtils

class AddGroupDeviceActivity : BaseActivity() {
    private val deviceBean: DeviceBean? by lazy {
        intent.getParcelableExtra<DeviceBean>("device")
    }
    private val groupDetailBean: GroupDetailBean? by lazy {
        intent.getParcelableExtra<GroupDetailBean>("group")
    }
    /**
     * Device entries the caller already links to the group; used only to preselect matching rows
     * in fetchData.
     */
    private val existGroupDeviceList: ArrayList<GroupDeviceResourceMixedBean>? by lazy {
        intent.getParcelableArrayListExtra<GroupDeviceResourceMixedBean>("group_device")
    }

    private val adapter = AddGroupDeviceAdapter()

    override val layoutId: Int
        get() = R.layout.activity_add_group_device

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setTextColor(ColorUtils.getColor(R.color.color_main))
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener {
            //保存
            val deviceList = adapter.getSelectDeviceList()
            // With nothing selected the tap does nothing and no loading is shown.
            if (!deviceList.isNullOrEmpty()) {
                //请求加入分组
                showLoading()
                val bean = deviceBean
                val groupDetail = groupDetailBean
                if (bean != null) {
                    // In device mode the selected rows supply group ids, and true is passed with
                    // the device's id.
                    val groupIdList = deviceList.map { it.groupId }
                    GroupDeviceUtils.addDeviceToGroup(this@AddGroupDeviceActivity, true, bean.deviceId, groupIdList,
                        {
                            showToast(getString(R.string.agd_join_group_success))
                            dismissLoading(true)
                            // Loading is dismissed before finish closes the screen; on failure the
                            // screen stays open, the message is ignored and the user can tap
                            // again.
                            finish()
                        },
                        { msg ->
                            showToast(getString(R.string.agd_join_group_fail))
                            dismissLoading(true)
                        })
                } else if (groupDetail != null) {
                    // In group mode the ids are swapped: false is passed with the group's id and
                    // the selected device ids.
                    val deviceIdList = deviceList.map { it.deviceId }
                    GroupDeviceUtils.addDeviceToGroup(this@AddGroupDeviceActivity, false, groupDetail.groupId, deviceIdList,
                        {
                            showToast(getString(R.string.agd_join_group_success))
                            dismissLoading(true)
                            finish()
                        },
                        { msg ->
                            showToast(getString(R.string.agd_join_group_fail))
                            dismissLoading(true)
                        })
                }
            }
        }
        findViewById<RecyclerView>(R.id.agd_rv_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.agd_rv_content).adapter = adapter
        adapter.setEmptyView(R.layout.layout_empty_view)
        findViewById<StateLayout>(R.id.agd_stateLayout).showLoading()
    }

    override fun fetchData() {
        val bean = deviceBean
        val groupDetail = groupDetailBean
        // One success handler serves both fetch paths; null data clears the list so the empty view
        // set in initView shows.
        val onSuccess: (BaseResp<Any?>) -> Unit = {
            if (it.data == null) {
                adapter.setNewData(null)
                findViewById<StateLayout>(R.id.agd_stateLayout).showContent()
            } else {
                val selectDeviceList = mutableListOf<SelectBean<GroupDeviceResourceMixedBean>>()
                // Non-null data is treated as a GroupResourceBean.
                val groupResource = it.data as GroupResourceBean
                // In device mode the device itself is dropped, e.g. for device "A" and resources
                // A, B and C only B and C are listed.
                val list = groupResource.deviceResources.filter { item ->
                    deviceBean == null || item.deviceId != deviceBean?.deviceId
                }.map { item ->
                    //比较该设备在不在已分配列表中，如果在则默认选中
                    var selected = false
                    // Without a "group_device" extra no row is preselected.
                    existGroupDeviceList?.let { list ->
                        if (list.any { elem -> elem.deviceId == item.deviceId }) {
                            // 元素存在
                            selected = true
                        }
                    }
                    // Only the resource fields are copied; the remaining fields get empty strings,
                    // null and false.
                    SelectBean(
                        selected,
                        GroupDeviceResourceMixedBean(
                            item.createTime,
                            item.deviceId,
                            item.getDisplayName(),
                            item.roomId,
                            item.roomName,
                            item.connectionStatus,
                            "",
                            "",
                            null,
                            false
                        )
                    )
                }
                selectDeviceList.addAll(list)
                adapter.setNewData(selectDeviceList)
                findViewById<StateLayout>(R.id.agd_stateLayout).showContent()
            }
        }
        // On failure the toast appears and content is shown, leaving the adapter's current data
        // untouched.
        val onError: (msg: String) -> Unit = {
            showToast("获取编组资源失败")
            findViewById<StateLayout>(R.id.agd_stateLayout).showContent()
        }
        if (bean != null)
            GroupDeviceUtils.fetchDeviceGroups(this, bean.deviceId, bean.productLabel, true, onSuccess, onError)
        else {
            // With no device extra the group extra is required; the `!!` throws if neither was
            // passed.
            val groupId = groupDetail!!.groupId
            val serviceList =
                groupDetail.devices.firstOrNull()?.productLabel ?: ProductLabelEnum.LIGHT.label
            GroupDeviceUtils.fetchGroupResources(this, groupId, serviceList, true, onSuccess, onError)
        }
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
