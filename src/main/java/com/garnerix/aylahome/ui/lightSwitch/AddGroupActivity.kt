/*
 * Lets the user pick an existing group to attach one channel of a device to, creates that link on
 * the server, and returns it to the caller. initView reads the device, the channel index and the
 * names to exclude from the intent, then wires up the list and the save button. fetchData looks up
 * the device's gateway, stores it in productId, loads the group resources and lists only the
 * eligible groups. Save stays disabled until a row tap sets selectedPosition. Saving then fetches
 * the chosen group's detail and creates the group before the screen finishes with RESULT_OK.
 */
package com.garnerix.aylahome.ui.lightSwitch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.AddGroupAdapter
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.GroupDeviceBean
import com.garnerix.base.bean.GroupDeviceResourceMixedBean
import com.garnerix.base.bean.GroupFilterEnum
import com.garnerix.base.bean.GroupRequestBean
import com.garnerix.base.bean.GroupSiteTypeEnum
import com.garnerix.base.bean.GroupTypeEnum
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.ProgressLoading
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.activity_add_group.*

class AddGroupActivity : BaseActivity() {
    internal lateinit var saveText: TextView
    private var device: DeviceBean? = null
    // Names to leave out of the list. They come from the intent bundle and are compared against
    // each group's name in fetchData.
    private var selectedIds: ArrayList<String>? = null
    // Channel of the device, "1" when the bundle has none. It is sent in the device list and
    // written into the returned bean.
    private var index: String  = "1"
    // Gateway id found in fetchData. It stays empty until that lookup succeeds, and it is sent as
    // productId when the group is created.
    private var productId:String = ""
    internal val adapter by lazy {
        AddGroupAdapter()
    }
    // -1 means nothing has been picked yet. A row tap replaces it with that row's index.
    internal var selectedPosition: Int = -1
    private val loadingDialog: ProgressLoading by lazy {
        ProgressLoading.create(this)
    }
    companion object{
        private const val DEFAULT_FLAG = 0
    }

    override fun getLayoutId(): Int = R.layout.activity_add_group

    override fun initView(savedInstanceState: Bundle?) {
        // All values come from the bundle under the "data" extra. Without that bundle, device
        // stays null, index stays "1" and selectedIds stays null.
        intent.getBundleExtra("data")?.run {
            device = getParcelable<DeviceBean>("device")
            index = getString("index", "1")
            selectedIds = getStringArrayList("data")
        }
        headerBar.rootLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.bgColor))
        saveText = headerBar.rightView
        saveText.setOnClickListener{
            val data = adapter.data[selectedPosition]
            // Fetches the group's detail first because its room and abilities are needed for the
            // create request. The new group's name joins the chosen group's name, fixed text and
            // the last three characters of the device id; for example, id ABC12345 contributes
            // 345. If any ability has the code color, the group uses the colour-light filter,
            // otherwise the white-light filter. On success the bean gets the index and the facade
            // group type, and it is returned together with the new id.
            GroupDeviceUtils.getGroupDetail(this,data.id, onSuccess = { result ->
                val groupDetail = result.data
                val deviceId = device?.deviceId2 ?: ""
                val deviceList = listOf(GroupDeviceBean(deviceId,index))
                val groupName = "${data.name}调光${deviceId.takeLast(3)}"
                val groupFilterEnum =
                    if (groupDetail.groupAbilities.any { it.abilityCode == "color" }) GroupFilterEnum.FILTER_COLOR_LIGHT
                    else GroupFilterEnum.FILTER_WHITE_LIGHT
                val groupId = data.id
                GroupDeviceUtils.createGroup(this, GroupRequestBean(
                    deviceList = deviceList,
                    groupName = groupName,
                    relations = null,
                    groupId = groupId,
                    roomId = groupDetail.roomId,
                    productId = productId,
                    groupFilterStatus = groupFilterEnum.value,
                    groupType = GroupTypeEnum.FACADE_GROUP.code,
                    parentId = data.id,
                    connectionStatus = GroupSiteTypeEnum.EDGE.code
                ), onSuccess = {
                    data.subDeviceKey = index
                    data.groupType = GroupTypeEnum.FACADE_GROUP.code
                    val intent = Intent()
                    intent.putExtra("data", data)
                    intent.putExtra("id", it)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                })
            })
        }


        saveText.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
        // Kept disabled until a row is selected, so the save listener never indexes the adapter
        // with -1.
        saveText.isEnabled = false
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // Records the choice, highlights the row and enables the save button.
        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            selectedPosition = position
            adapter.selectItem(position)
            with(saveText) {
                isEnabled = true
                setTextColor(ContextCompat.getColor(this@AddGroupActivity, R.color.colorPrimary))
            }
        }
    }

    override fun fetchData() {
        // The gateway lookup has to finish first. Its id is both the first argument to
        // getGroupResource and the productId of the later create request.
        loadingDialog.showIfNotShowing()
        GroupDeviceUtils.getGatewayDeviceIdBySubDeviceId(this, device?.deviceId2 ?: "", onSuccess = {
            productId = it
            GroupDeviceUtils.getGroupResource(this,it, device?.pid ?: "",
                getBleApi = true, getVirtualGroupAbility = true, onSuccess = { result ->
                    loadingDialog.dismissIfShowing()
                    if (result.code == DEFAULT_FLAG) {
                        // Reached only when the result code equals DEFAULT_FLAG. With any other
                        // code, the loader is hidden and the list is left unchanged.
                        val resource = result.data
                        if (result.data == null){
                            findViewById<TextView>(R.id.tvTitle).setVisible(false)
                            saveText.setVisible(false)
                            showEmptyView()
                        }else{
                            // Devices and groups are merged into one mixed list, with devices
                            // marked isGroup false.
                            val deviceGroup = resource?.deviceList?.mapTo(java.util.ArrayList()
                            ) {
                                GroupDeviceResourceMixedBean(
                                    createTime = it.getUpdateTime(),
                                    id = it.deviceId2,
                                    name = it.displayName,
                                    roomId = it.roomId,
                                    roomName = it.subtitle,
                                    connectionStatus = it.deviceStatus,
                                    productLabel = it.productLabelV2,
                                    subDeviceKey = "",
                                    isGroup = false
                                )
                            } as java.util.ArrayList<GroupDeviceResourceMixedBean>

                            // For groups, connectionStatus is converted to text.
                            val getDeviceGroupList = resource?.groupList?.map {
                                GroupDeviceResourceMixedBean(
                                    createTime = it.getUpdateTime(),
                                    id = it.groupId,
                                    name = it.groupName,
                                    roomId = it.roomId,
                                    roomName = it.roomName,
                                    connectionStatus = it.connectionStatus.toString(),
                                    productLabel = "",
                                    subDeviceKey = "",
                                    groupType = it.groupType,
                                    isGroup = true
                                )
                            }
                            // A null group list adds nothing.
                            deviceGroup.addAll(getDeviceGroupList ?: emptyList())

                            // Keeps only entries that are groups, pass isDeviceGroup(), and have a
                            // name not in selectedIds. If selectedIds is null, the comparison
                            // gives null rather than false, so every entry is dropped.
                            val finalList = deviceGroup?.filterTo(java.util.ArrayList()) {
                                    deviceMixed ->
                                deviceMixed.isGroup && deviceMixed.isDeviceGroup() &&
                                        selectedIds?.contains(deviceMixed.name) == false
                            }
                            // An empty result is handled like null data: the title and save button
                            // are hidden and the empty view is shown.
                            if (finalList.isNullOrEmpty()) {
                                findViewById<TextView>(R.id.tvTitle).setVisible(false)
                                saveText.setVisible(false)
                                showEmptyView()
                            } else {
                                adapter.setList(finalList)
                            }
                        }
                    }
                },
                onFailure = {
                    showEmptyView()
                        loadingDialog.dismissIfShowing()
                    showToast(it)
                }
            )
        }, onFailure = {
            showEmptyView()
            loadingDialog.dismissIfShowing()
            ToastUtils.showShort(it)
        })
    }


    private fun AddGroupActivity.showEmptyView() {
        // Sets the adapter's empty view to the no-device layout, with this screen's own image and
        // text.
        adapter.setEmptyView(
            LayoutInflater.from(this).inflate(R.layout.empty_view_no_device, rv, false).apply {
                findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.ic_no_add)
                findViewById<TextView>(R.id.tv_empty).apply {
                    text = "暂无可添加群组，请先创建群组\n不支持包含彩光设备的编组"
                    setTextColor(ContextCompat.getColor(this@AddGroupActivity,R.color.colorPrimary))
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the exclusion list and drops the reference when the screen is destroyed.
        selectedIds?.clear()
        selectedIds = null
    }

}
