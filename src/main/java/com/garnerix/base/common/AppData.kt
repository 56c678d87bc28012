/*
 * Keeps app-wide state in one singleton: the preference store, which home is current, cached
 * lists, and scratch fields that screens set and later read. Nothing here loads data, and each
 * list stays null until a caller assigns it. The device views filter deviceList afresh on each
 * read, so they follow its latest value and are null while it is null. Several properties carry
 * @JvmName so that explicit getX and setX functions can sit beside them without a JVM signature
 * clash.
 */
package com.garnerix.base.common

import android.net.Uri
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.CheckableSupport
import com.garnerix.base.bean.DatumBean
import com.garnerix.base.bean.DeviceCategoryBean
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.bean.OriginPushBean
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.bean.SimpleGroupBean
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils

/**
 * 全局数据：偏好设置（"Kotlin_mall"）、当前家庭和各列表缓存
 */
object AppData {

    /**
     * Renaming the generated getter to spUtils() frees the name getSpUtils for the function below;
     * without it, both would compile to getSpUtils() and clash.
     */
    @get:JvmName("spUtils")
    val spUtils: SPUtils get() = SPUtils.getInstance("Kotlin_mall")
    fun getSpUtils() = spUtils
    val spUtil get() = spUtils

    /** 本地保存的家庭（登录、切换家庭、BaseActivity.onCreate 时设置） */
    @set:JvmName("fallbackHomeId")
    var fallbackHomeId: String = ""
    fun setFallbackHomeId(homeId: String) { fallbackHomeId = homeId }

    /** 临时选中的家庭（"我的"页查看其他家庭），为 null 时用 fallbackHomeId */
    var selectedHomeId: String? = null

    /**
     * Only null falls back: if selectedHomeId is "34" and fallbackHomeId is "12", the result is
     * "34".
     */
    @get:JvmName("currentHomeId")
    val currentHomeId: String get() = selectedHomeId ?: fallbackHomeId
    fun getCurrentHomeId() = currentHomeId
    val homeId get() = currentHomeId

    val userPhone: String get() = spUtils.getString("key_sp_phone")

    var homeList: List<HomeBean>? = null
    var roomList: List<RoomBean>? = null
    var groupList: List<SimpleGroupBean>? = null
    var sceneList: List<BaseSceneBean>? = null

    @get:JvmName("deviceList")
    var deviceList: List<DeviceBean>? = null
    fun getDeviceList() = deviceList

    /** 网关 */
    @get:JvmName("gatewayDevices")
    val gatewayDevices get() = deviceList?.filter { it.isGateway }
    fun getGatewayDevices() = gatewayDevices

    /** 直连设备 */
    @get:JvmName("standaloneDevices")
    val standaloneDevices get() = deviceList?.filter { it.isStandaloneDevice }
    fun getStandaloneDevices() = standaloneDevices

    /** 需要网关的子设备 */
    @get:JvmName("nestedDevices")
    val nestedDevices get() = deviceList?.filter { it.isNeedGateway == 1 }
    fun getNestedDevices() = nestedDevices

    /** 音箱（A6） */
    fun speakerDevices() = deviceList?.filter { it.productModel?.contains("A6", true) == true }

    /** 在线的音箱 */
    val onlineDevices get() = speakerDevices()?.filter { it.isOnline }

    /** 家中 zigbee 设备的型号 */
    @get:JvmName("zigbeeModels")
    val zigbeeModels: List<String> get() = deviceList.orEmpty().map { it.pid }.filter { it.startsWith("ZB") }.distinct()
    fun getZigbeeModels() = zigbeeModels

    @get:JvmName("pushList")
    val pushList: MutableList<OriginPushBean> = mutableListOf()
    fun getPushList() = pushList

    /** 场景面板的"启用场景"属性 */
    val extendedSceneAttributes: DeviceTemplateBean.AttributesBean by lazy {
        // Parsed once on first access and then shared, so its selection state is seen by every
        // screen using it. Fields missing from the JSON keep their declared defaults, because
        // every constructor parameter has one and Kotlin then generates a no-arg constructor.
        GsonUtils.fromJson("{\"code\":\"scene_enable\",\"displayName\":\"启用场景\"}", DeviceTemplateBean.AttributesBean::class.java)
    }

    /** 场景切换器的"场景选择器"属性 */
    val sceneModeAttributes: DeviceTemplateBean.AttributesBean by lazy {
        GsonUtils.fromJson("{\"code\":\"scene_mode\",\"displayName\":\"场景选择器\"}", DeviceTemplateBean.AttributesBean::class.java)
    }

    var sceneType: Int = 0
    var sceneCreateType: Int = 0

    /** 旧版场景编辑（miya）：选中的设备、属性、功能和生成的条件/动作 */
    var sceneDevices: DeviceListBean.DevicesBean? = null
    var sceneProperties: List<String>? = null
    var sceneAattributes: DeviceTemplateBean.AttributesBean? = null
    var selectedDatum: List<String>? = null
    var sceneResultConditionAndAction: CheckableSupport<DatumBean>? = null
    var conditionItem: BaseSceneBean.Condition? = null
    var actionItem: BaseSceneBean.Action? = null
    var addconditionItem: BaseSceneBean.Condition? = null
    var addactionItem: BaseSceneBean.Action? = null
    var return_result: Int = 0

    /** 旧版首页（miya）的家庭 id 和设备列表 */
    @set:JvmName("roomId")
    var roomId: String = "0"
    fun setRoomId(id: String) { roomId = id }
    /**
     * These read and write BaseApplication.mDevicesBean, a different store from the devicesBean
     * property below.
     */
    fun getDevicesBean() = BaseApplication.mDevicesBean
    fun setDevicesBean(devices: List<DeviceListBean.DevicesBean>?) { BaseApplication.mDevicesBean = devices }

    /** 旧版添加设备（miya）：选中的品类、产品和网关 */
    var deviceCategoryId: Long = 0
    var subBean: DeviceCategoryBean.SubBean? = null
    var cuId: Long = 0
    var scopeType: Int = 0
    var oem_model: String? = null
    var device_name: String? = null
    var hongyan_getway: String? = null
    var getway_lotId: String? = null
    @get:JvmName("id")
    var id: Long = 0
    fun getId() = id
    /**
     * Both accessors are renamed so Java sees devicesBeanOf() and devicesBeanOf(list), keeping
     * them apart from getDevicesBean and setDevicesBean above, which go to BaseApplication.
     */
    @get:JvmName("devicesBeanOf") @set:JvmName("devicesBeanOf")
    var devicesBean: List<DeviceListBean.DevicesBean>? = null

    @set:JvmName("counter")
    var counter: Int = 0
    fun setCounter(count: Int) { counter = count }

    /** 发送验证码的时间 */
    var timestamp: Long = 0L
    var lastSendCodeAccount: String? = null

    /** 拍照保存的图片 */
    var imageUri: Uri? = null
}
