/*
 * Connects screens to the group and device endpoints. Each public method wraps one or more suspend
 * calls in a Flow and passes it to dealRequestFlow or dealGroupPollFlow, which collect it in the
 * caller's lifecycleScope, send each emission to onSuccess and send any upstream exception to
 * onFailure. request turns a single call into a cold Flow that emits its response once. Several
 * methods join such flows with combine, or chain them with map so a second call can use data from
 * the first. Create, update and delete go through dealGroupPollFlow, which also closes a loading
 * dialog. batchChangeSwitchWorkMode is the one method that runs outside a lifecycle, on its own IO
 * scope.
 */
package com.garnerix.aylahome.utils

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.bean.BatchProperty
import com.garnerix.base.bean.BatchPropertyRequest
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceSupportAbilityComboBean
import com.garnerix.base.bean.GroupAbility
import com.garnerix.base.bean.GroupDetailBean
import com.garnerix.base.bean.GroupMappingBean
import com.garnerix.base.bean.GroupRequestBean
import com.garnerix.base.bean.GroupResourceBean
import com.garnerix.base.bean.SwitchWorkMode
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.widgets.ProgressLoading
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GroupDeviceUtils {

    /**
     * Built on first use and then shared by every method that calls api; batchChangeSwitchWorkMode
     * uses NetWork.getService() instead.
     */
    internal val api by lazy { NetWork.getRetrofit().create(CommonApi::class.java) }

    fun getGroupDetail(
        lifecycleOwner: LifecycleOwner,
        groupId: String,
        onSuccess: (BaseResp<GroupDetailBean>) -> Unit,
        onFailure: (String) -> Unit = {}
    ) {
        // onFailure defaults to a no-op, so a caller that omits it gets no sign of an error.
        dealRequestFlow(
            lifecycleOwner = lifecycleOwner,
            flow = request {
                api.getGroupDetail(groupId)
            },
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 获取分组白名单
     */
    fun getGroupWhiteList(
        lifecycleOwner: LifecycleOwner,
        onSuccess: (BaseResp<List<String>>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        dealRequestFlow(
            lifecycleOwner = lifecycleOwner,
            flow = request {
                api.getGroupWhitelist()
            },
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 获取蓝牙网关设备下面所有列表
     */
    fun loadFilterGatewayNodesDevice(
        lifecycleOwner: LifecycleOwner,
        deviceId: String,
        deviceType: String,
        onSuccess: (Pair<DeviceSupportAbilityComboBean, List<DeviceBean>>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // 构建请求参数
        val map = JsonObject()
        // The home id is read when this method is called, so switching homes later does not change
        // a request already built.
        map.addProperty("homeId", AppData.currentHomeId)
        map.addProperty("deviceType", deviceType)

        // 网关设备能力
        val gatewayDeviceFlow = request {
            // The package-qualified name calls the top-level getConditionOrActionComboList, not
            // this object's member of the same name.
            com.garnerix.aylahome.utils.getConditionOrActionComboList(map)
        }
        // 网关下设备
        val subDeviceFlow = flow<Any?> {
            // The loader receives this FlowCollector, so whatever it emits goes through the map
            // below. An emission that is not a List throws ClassCastException there, and
            // dealRequestFlow turns that into onFailure.
            GatewayNodePagesLoader(deviceId)(this)
        }.map { nodeDevices ->
            (nodeDevices as List<DeviceBean>)
                // 过滤掉自己
                .filter { deviceBean -> deviceId != deviceBean.deviceId }
        }
        // combine waits until both flows have emitted once. After that it emits again for every
        // later emission of either flow, pairing it with the latest value from the other, so
        // onSuccess can run more than once.
        val combinedFlow = combine(gatewayDeviceFlow, subDeviceFlow) { comboResponse, deviceList ->
            Pair(comboResponse.data, deviceList)
        }
        dealRequestFlow(
            lifecycleOwner = lifecycleOwner,
            flow = combinedFlow,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 同时获取蓝牙网关和虚拟分组的能力
     */
    fun getGroupResource(
        lifecycleOwner: LifecycleOwner,
        gatewayId: String,
        pid: String,
        getBleApi: Boolean,
        getVirtualGroupAbility: Boolean,
        onSuccess: (BaseResp<GroupResourceBean>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        val groupResourceFlow = request {
            // The label request finishes before the map below starts, because the combo call needs
            // groupResponse.data as its second argument.
            api.getProductLabel(pid)
        }
        dealRequestFlow(
            lifecycleOwner = lifecycleOwner,
            flow = groupResourceFlow.map { groupResponse ->
                api.getDeviceComboResource(gatewayId, groupResponse.data, getBleApi, getVirtualGroupAbility)
            },
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 同时获取蓝牙网关和虚拟分组的能力
     */
    fun getGroupResourceForCreate(
        lifecycleOwner: LifecycleOwner,
        deviceId: String,
        pid: String,
        getBleApi: Boolean,
        getVirtualGroupAbility: Boolean,
        onSuccess: (BaseResp<GroupResourceBean>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // The gateway lookup and the label request do not depend on each other, so combine
        // collects them concurrently and emits one pair once both have answered. A null gateway id
        // is passed on as an empty string instead of failing.
        val gatewayIdFlow = request {
            requestDeviceGatewayForCreate(deviceId)
        }
        val groupResourceFlow = request {
            api.getProductLabel(pid)
        }
        // 合并两个 Flow
        val combinedFlow = combine(gatewayIdFlow, groupResourceFlow) { gatewayResponse, groupResponse ->
            Pair(gatewayResponse.data.orEmpty(), groupResponse)
        }
        dealRequestFlow(
            lifecycleOwner = lifecycleOwner,
            flow = combinedFlow.map { (gatewayId, groupResponse) ->
                api.getDeviceComboResource(gatewayId, groupResponse.data, getBleApi, getVirtualGroupAbility)
            },
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 创建分组
     */
    fun createGroup(
        lifecycleOwner: LifecycleOwner, groupRequestBean: GroupRequestBean, onSuccess: (String) -> Unit, onFailure: () -> Unit = {}
    ) {
        // Only code 0 goes on; the new group's id is then polled until the gateway has applied it.
        val flow = GroupStatusPollFlow(CreateGroupMappedFlow(CheckedRequestFlow {
            createGroupRequest(groupRequestBean)
        } as Flow<BaseResp<String>>))

        // onFailure here receives no error details, unlike the methods that report through
        // dealRequestFlow.
        dealGroupPollFlow(lifecycleOwner, flow, onSuccess, onFailure)
    }

    /**
     * 删除分组
     */
    fun deleteGroup(
        lifecycleOwner: LifecycleOwner, groupId: String, onSuccess: (String) -> Unit, onFailure: () -> Unit = {}
    ) {
        // The group id is passed on.
        val flow = deleteGroupMap(CheckedRequestFlow {
            deleteGroupRequest(groupId)
        }, groupId)

        // Unlike createGroup and updateGroup, this result is not wrapped in GroupStatusPollFlow,
        // so whatever deleteGroupMap emits goes straight to onSuccess.
        dealGroupPollFlow(lifecycleOwner, flow, onSuccess, onFailure)
    }

    /**
     * 更新分组
     */
    fun updateGroup(
        lifecycleOwner: LifecycleOwner, groupRequestBean: GroupRequestBean, onSuccess: (String) -> Unit, onFailure: () -> Unit = {}
    ) {
        // 检查异步编辑的返回值
        val flow = GroupStatusPollFlow(UpdateGroupFlow(CheckedRequestFlow {
            GroupCommonApi.updateGroup(groupRequestBean)
        }, groupRequestBean))

        dealGroupPollFlow(lifecycleOwner, flow, onSuccess, onFailure)
    }

    /**
     * 显示加载框并处理分组操作的结果
     */
    fun dealGroupPollFlow(
        lifecycleOwner: LifecycleOwner,
        flow: Flow<String>,
        onSuccess: (String) -> Unit,
        onFailure: () -> Unit
    ) {
        // The cast requires the owner to also be a Context, such as an Activity; a Fragment owner
        // throws ClassCastException before anything is launched.
        val showLoading = ProgressLoading.create(lifecycleOwner as Context)
        lifecycleOwner.lifecycleScope.launch {
            // catch only handles exceptions from upstream. An exception thrown inside onSuccess is
            // not caught here, and onFailure is not called for it.
            flow.catch {
                showLoading.cancel()
                onFailure()
            }.collect {
                // The dialog is cancelled on every emission, so a flow that emits several times
                // calls onSuccess each time while the dialog is already closed.
                showLoading.cancel()
                onSuccess(it)
            }
        }
    }

    fun <T> dealRequestFlow(
        lifecycleOwner: LifecycleOwner,
        flow: Flow<T>,
        onSuccess: (T) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // lifecycleScope runs on the main dispatcher and is cancelled when the owner is destroyed,
        // so callbacks run on the main thread and never run after destruction.
        lifecycleOwner.lifecycleScope.launch {
            flow.catch {
                // An exception with no message reaches onFailure as an empty string.
                onFailure(it.message.orEmpty())
            }.collect {
                onSuccess(it)
            }
        }
    }

    fun <T> request(block: suspend () -> BaseResp<T>): Flow<BaseResp<T>> {
        // The flow is cold: block runs again on every collection, so collecting the same flow
        // twice sends the request twice.
        return flow {
            emit(block())
        }
    }

    /**
     * 根据子设备id获取网关设备id
     */
    fun getGatewayDeviceIdBySubDeviceId(
        lifecycleOwner: LifecycleOwner,
        deviceId: String,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Because onSuccess takes a String, GatewayDeviceIdFlow must produce a Flow<String> from
        // the response flow.
        val flow = GatewayDeviceIdFlow(request {
            requestGatewayDeviceId(deviceId)
        })
        dealRequestFlow(
            lifecycleOwner = lifecycleOwner,
            flow = flow,
            onSuccess = onSuccess,
            onFailure = onFailure
        )

    }

    /**
     * 判断设备是否是通用平台
     */
    fun deviceIsPlatform(
        lifecycleOwner: LifecycleOwner,
        deviceId: String,
        onSuccess: (Int) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // The platform check reports the response code of the platform request.
        val flow = com.garnerix.aylahome.utils.deviceIsPlatform(deviceId)
        dealRequestFlow(
            lifecycleOwner = lifecycleOwner,
            flow = flow,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 修改开关的工作模式
     */
    fun changeSwitchWorkMode(
        lifecycleOwner: LifecycleOwner,
        deviceId: String,
        endpointCode: Int,
        workMode: Int,
        onSuccess: (BaseResp<*>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        val jsonBody = JsonObject()
        jsonBody.addProperty("deviceId", deviceId)
        // For example, endpointCode 2 gives the property code "2:0x0006:WorkMode".
        jsonBody.addProperty(
            "propertyCode",
            "${endpointCode}${":0x0006:"}WorkMode"
        )
        jsonBody.addProperty("propertyValue", workMode)
        val flow = request {
            // deviceId goes in both the path and the JSON body.
            api.updateDeviceProperty(deviceId, jsonBody.toString().toJsonRequestBody())
        }
        dealRequestFlow(
            lifecycleOwner = lifecycleOwner,
            flow = flow,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 分组内批量修改开关应有模式
     */
    fun batchChangeSwitchWorkMode(
        switchModeMap: Map<SwitchWorkMode, List<DeviceBean>>,
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {}
    ) {
        // 是否需要修改模式
        if (switchModeMap.values.all { it.isEmpty() }) {
            // An empty map also lands here, because all is true when there are no values.
            // onSuccess then runs on the caller's thread and no request is sent.
            onSuccess()
        } else {
            // 请求修改
            CoroutineScope(Dispatchers.IO).launch {
                // This scope is created on the spot and is not tied to any lifecycle, so the
                // request and both callbacks still run after the calling screen has closed.
                try {
                    val changeModeList: MutableList<BatchProperty> = mutableListOf()
                    // Every device in every list becomes one BatchProperty. For example, mode code
                    // 1 and a device whose subDeviceKey is 3 give "3:0x0006:WorkMode" with value
                    // 1.
                    switchModeMap.forEach { (workMode, deviceList) ->
                        changeModeList.addAll(deviceList.map { device ->
                            BatchProperty(
                                device.deviceId,
                                "${device.subDeviceKey}${":0x0006:"}WorkMode",
                                workMode.code
                            )
                        })
                    }
                    val batchPropertyRequest = BatchPropertyRequest(changeModeList)
                    // The response is not inspected; only a thrown exception leads to onFailure.
                    NetWork.getService().queryBatchDeviceProperties(
                        GsonUtils.toJson(batchPropertyRequest).toJsonRequestBody()
                    )
                } catch (e: Exception) {
                    // Callbacks are moved to the main thread, since the request ran on the IO
                    // dispatcher.
                    withContext(Dispatchers.Main) { onFailure() }
                    return@launch
                }

                withContext(Dispatchers.Main) {
                    try {
                        // If onSuccess throws, onFailure runs after it, so a caller can receive
                        // both callbacks.
                        onSuccess()
                    } catch (e: Exception) {
                        onFailure()
                        return@withContext
                    }
                }
            }
        }
    }


    /**
     * 获取所有条件(或执行)能力组合：传入homeId和deviceType
     */
    fun getConditionOrActionComboList(
        lifecycleOwner: LifecycleOwner,
        deviceType: String,
        onSuccess: (BaseResp<DeviceSupportAbilityComboBean>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // 构建请求参数
        val homeId = AppData.currentHomeId
        // This builds the same two-field body as loadFilterGatewayNodesDevice, but returns the
        // combo response alone instead of pairing it with sub-devices.
        val map = JsonObject()
        map.addProperty("homeId", homeId)
        map.addProperty("deviceType", deviceType)
        val request = request {
            com.garnerix.aylahome.utils.getConditionOrActionComboList(map)
        }
        dealRequestFlow(
            lifecycleOwner = lifecycleOwner,
            flow = request,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 根据设备id获取分组列表
     */
    fun getGroupListByDeviceId(
        lifecycleOwner: LifecycleOwner,
        deviceId: String,
        onSuccess: (BaseResp<Map<String, GroupMappingBean>>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        val request = request {
            // deviceId is passed as the argument of getGroupMappingByDsn, and the result map is
            // handed to onSuccess unchanged.
            api.getGroupMappingByDsn(deviceId)
        }
        dealRequestFlow(
            lifecycleOwner = lifecycleOwner,
            flow = request,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }


    /**
     * 获取分组能力集合
     */
    fun getGroupAbility(
        lifecycleOwner: LifecycleOwner,
        groupId: String,
        onSuccess: (BaseResp<List<GroupAbility>?>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        dealRequestFlow(
            lifecycleOwner = lifecycleOwner,
            flow = request {
                // The response data may be null, so onSuccess must handle a missing ability list
                // as well as an empty one.
                api.getGroupAbilities(groupId)
            },
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }
}
