/*
 * Lets the user choose a usage type and a name for one numbered key of a switch device, then saves
 * that choice on the server. fetchData loads the usage list and the device template together and
 * preselects any purpose passed in. The header's right button opens a name dialog whose result
 * goes to updateUseIfExist. That method either updates this key's existing purpose record, or
 * removes any group tied to the key and binds a new purpose through setSwitchUsage. Every
 * successful path ends in onSettingComplete, first switching the key to power mode when the "flag"
 * extra is true, and the one loading dialog is shared across these chained requests.
 */
package com.garnerix.aylahome.ui.switch_

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.SwitchKeyUsageAdapter
import com.garnerix.base.rx.RespConvert
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.ui.DeviceAddSuccessActivity
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceLocationBean
import com.garnerix.base.bean.DeviceSourceType
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.PurPoseInfoBean
import com.garnerix.base.bean.PurposeComboBean
import com.garnerix.base.bean.PurposeItemBean
import com.garnerix.base.bean.SwitchWorkMode
import com.garnerix.base.common.AppData
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showSnackBar
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ext.touch
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.base.widgets.ValueChangeDialog
import com.garnerix.base.widgets.stateview.StateLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction

class SwitchKeyUsageActivity : BaseActivity() {

    private val commonApi = NetWork.instance.createService(CommonApi::class.java)
    private val usageAdapter = SwitchKeyUsageAdapter()
    /**
     * Falls back to an empty DeviceBean when the "data" extra is absent, so later reads of
     * deviceId2, cuId and subtitle need no null checks.
     */
    private val deviceBean by lazy { intent.getParcelableExtra<DeviceBean>("data") ?: DeviceBean() }
    /**
     * Optional existing purpose for this key: its id preselects a list item and its name seeds the
     * dialog.
     */
    private val purposeComboBean by lazy { intent.getParcelableExtra<PurposeComboBean>("extra_data") }
    /**
     * Key number from the "index" extra, defaulting to 1. It drives the title, the platform switch
     * code, matching of existing purposes and the group lookup key.
     */
    private var index: Int = 1
    /**
     * Stays null until fetchData succeeds; while null, a non-gateway device falls back to
     * "PowerSwitch_<index>".
     */
    private var deviceTemplate: DeviceTemplateBean? = null
    /**
     * Rebuilt on each name confirmation and read by setSwitchUsage, so updateUseIfExist must run
     * first.
     */
    private var purPoseInfo = PurPoseInfoBean()
    /**
     * When true, a successful save is followed by a change to power work mode before completing.
     */
    private var flag: Boolean = false

    private val loadingDialog by lazy { ProgressLoading.create(this) }

    override fun getLayoutId() = R.layout.activity_switch_key_usage

    override fun setupStatusBar() {
        super.setupStatusBar()
        BarUtils.setStatusBarColor(this, Color.WHITE, false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        flag = intent.getBooleanExtra("flag", false)
        index = intent.getIntExtra("index", 1)
        findViewById<NPHeaderBar>(R.id.header_bar).setTitle("开关$index")

        findViewById<RecyclerView>(R.id.sku_rv_usage).apply {
            layoutManager = GridLayoutManager(this@SwitchKeyUsageActivity, 3)
            adapter = usageAdapter
        }
        usageAdapter.setEmptyView(2131493327)
        // Hidden until a non-empty usage list arrives, so nothing can be saved before data loads
        // or after a failed load.
        findViewById<NPHeaderBar>(R.id.header_bar).getRightView().setVisible(false)
        findViewById<NPHeaderBar>(R.id.header_bar).getRightView().setDebouncedClick {
            val purpose = usageAdapter.data.firstOrNull { it.isSelected }
            if (purpose == null) {
                showSnackBar("请选择灯泡类型")
            } else {
                val dialog =
                    ValueChangeDialog.newInstance { valueChangeDialog, txt ->
                        updateUseIfExist(valueChangeDialog, txt)
                    }
                dialog.title = "设置开关名称"
                // An existing purpose's name wins over the selected item's name as the prefilled
                // text.
                dialog.initialValue = purposeComboBean?.purposeName ?: purpose.purposeName
                dialog.show(supportFragmentManager, "switch_key_name")
            }
        }
    }

    override fun fetchData() {
        findViewById<StateLayout>(R.id.sku_state).showLoading()
        // zip emits only after both requests emit, pairing the usage list with the template; if
        // either fails, the error callback runs instead.
        val observableApi = Observable.zip(
            commonApi.getDeviceUseTypes(null),
            commonApi.getDeviceTemplate(deviceBean.deviceId2),
            BiFunction { useTypes, template -> Pair(useTypes.data, template.data) }
        )
        requestObservable(
            observableApi, this, {
                // Ids are compared as text, so an item with id 5 is preselected when the passed
                // purposeId is "5".
                val selectedId = purposeComboBean?.purposeId
                if (!selectedId.isNullOrEmpty()) {
                    it.first.firstOrNull { purpose ->
                        purpose.id.toString() == selectedId
                    }?.isSelected = true
                }
                usageAdapter.setList(it.first)
                findViewById<NPHeaderBar>(R.id.header_bar).getRightView()
                    .setVisible(it.first.isNotEmpty())
                deviceTemplate = it.second
                findViewById<StateLayout>(R.id.sku_state).showContent()
            }, {
                // On failure the list stays empty and the right button stays hidden.
                findViewById<StateLayout>(R.id.sku_state).showContent()
            })
    }

    /**
     * 添加虚拟用途
     */
    fun updateUseIfExist(valueChangeDialog: ValueChangeDialog, newValue: String) {
        valueChangeDialog.dismissAllowingStateLoss()
        loadingDialog.showIfNotShowing()
        val purpose = usageAdapter.data.firstOrNull { it.isSelected }
        // For example, with index 2 a gateway gets "gw_switch_2". A non-gateway device of the
        // matched source type uses the first template attribute whose code contains "Onoff" and
        // starts with "2:", falling back to "PowerSwitch_2". Any other device gets
        // "PowerSwitch_2".
        val platformSwitchCode =
            if (deviceBean.cuId == DeviceSourceType.AYLA.code) {
                if (deviceBean.isGateway) {
                    "gw_switch_${index}"
                } else {
                    deviceTemplate?.attributes?.firstOrNull { attribute ->
                        val switchCode = attribute.code
                        switchCode.contains("Onoff") && switchCode.startsWith("$index:")
                    }?.code ?: "PowerSwitch_${index}"
                }
            } else {
                "PowerSwitch_${index}"
            }
        // Null when the room list is null or no room name equals the device subtitle.
        val roomId = AppData.roomList?.firstOrNull { room ->
            room.roomName == deviceBean.subtitle
        }?.id

        // A fresh object keeps items from earlier confirmations from piling up in the bind
        // request.
        purPoseInfo = PurPoseInfoBean()
        purPoseInfo.purPoseInfoList.add(
            PurposeItemBean(
                homeId = AppData.currentHomeId.toLongOrNull() ?: 0,
                purposeId = purpose?.id.toString(),
                purposeDesc = platformSwitchCode,
                purposeName = newValue,
                deviceId = deviceBean.deviceId2
            )
        )

        purPoseInfo.deviceLocation.add(
            DeviceLocationBean(
                platformSwitchCode,
                roomId,
                newValue
            )
        )


        // Existing purposes decide the path: update the record for this key, or bind a new one.
        requestObservable(commonApi.getDevicePurposes(deviceBean.deviceId2), this, {
            val purposeBean = it.data.firstOrNull { device ->
                val switchCode = device.propertyCode
                // Codes with "Onoff" carry the key number as their first character ("2:Onoff"
                // gives 2), others as their last ("PowerSwitch_3" gives 3). A non-digit gives 1,
                // and only single-digit keys can match.
                val index1 = if (switchCode.contains("Onoff")) {
                    switchCode.first().toString().toIntOrNull() ?: 1
                } else {
                    switchCode.last().toString().toIntOrNull() ?: 1
                }
                index1 == index
            }
            // An existing record is renamed and re-categorised under its own deviceId rather than
            // bound again.
            if (purposeBean != null) {
                val selectedPurpose = usageAdapter.data.firstOrNull { use -> use.isSelected }
                val bodyJson = JsonObject().apply {
                    addProperty("deviceId", purposeBean.deviceId)
                    addProperty("purposeCategory", selectedPurpose?.id)
                    addProperty("purposeName", selectedPurpose?.purposeName)
                }
                val nameBody = JsonObject().apply {
                    addProperty("nickName", newValue)
                }
                val renameApi = commonApi.deviceRename(
                    purposeBean.deviceId,
                    CommonUtils.json2Body(nameBody)
                ).flatMap(RespConvert())
                val purposeApi =
                    commonApi.updateDevicePurpose(bodyJson.toString().toJsonRequestBody())
                        .flatMap(RespConvert())
                // Both requests go out together, and success needs both to emit.
                val obsApi =
                    Observable.zip(
                        renameApi,
                        purposeApi,
                        BiFunction { renameResult, purposeResult -> listOf(renameResult, purposeResult) }
                    )
                requestObservable(obsApi, this, {
                    touch(this, "更新虚拟用途成功")
                    if (flag) {
                        changeWorkModeAfterSettingSuccess()
                    } else {
                        onSettingComplete()
                    }
                }, {
                    loadingDialog.dismissIfShowing()
                })
            } else {
                // With no record for this key, a group stored under the key number must be deleted
                // before binding.
                GroupDeviceUtils.getGroupListByDeviceId(this, deviceBean.deviceId2, {

                    val groupBean = it.data?.get(index.toString())
                    if (groupBean != null) {
                        // Hidden during the delete; setSwitchUsage shows it again.
                        loadingDialog.dismissIfShowing()
                        GroupDeviceUtils.deleteGroup(this, groupBean.groupId, {
                            setSwitchUsage()
                        })
                    } else {
                        setSwitchUsage()
                    }

                }, {
                    loadingDialog.dismissIfShowing()
                })
            }
        }, {
            loadingDialog.dismissIfShowing()
        })

    }

    fun setSwitchUsage() {
        // Guard for callers that arrive with the dialog still visible from updateUseIfExist.
        if (!loadingDialog.isShowing) {
            loadingDialog.showIfNotShowing()
        }
        // Sends the item and location built in updateUseIfExist as one JSON body.
        val bodyJson = GsonUtils.getGson().toJson(purPoseInfo, PurPoseInfoBean::class.java)

        requestObservable(
            commonApi.bindDevicePurposes(bodyJson.toJsonRequestBody()),
            this, {
                if (flag) {
                    changeWorkModeAfterSettingSuccess()
                } else {
                    onSettingComplete()
                }
            }, {
                loadingDialog.dismissIfShowing()
            })
    }

    /**
     * 切换为开关模式
     */
    private fun changeWorkModeAfterSettingSuccess() {
        // Success and failure both complete the flow, so a failed mode change does not block
        // leaving the screen.
        GroupDeviceUtils.changeSwitchWorkMode(
            this,
            deviceBean.deviceId2,
            index,
            SwitchWorkMode.POWER_MODE.code,
            {
                onSettingComplete()
            },
            {
                onSettingComplete()
            })
    }

    /**
     * 设置完成
     */
    private fun onSettingComplete() {
        loadingDialog.dismissIfShowing()
        // If SwitchKeySettingActivity is in the back stack, activities above it close and it stays
        // open. Otherwise this setup is treated as part of adding a device: the success screen
        // opens and this activity finishes.
        if (ActivityUtils.isActivityExistsInStack(SwitchKeySettingActivity::class.java)) {
            showToast("设置成功")
            ActivityUtils.finishToActivity(SwitchKeySettingActivity::class.java, false, false)
        } else {
            startActivity(
                IntentExt.createIntent(
                    this,
                    DeviceAddSuccessActivity::class.java
                )
            )
            finish()
        }
    }

}
