/*
 * DeviceBean holds one device record, filled from JSON through Gson and passed between components
 * as a Parcelable. It also works as an expandable tree node, with its children taken from subNode.
 * Every classification flag, the display name, the channel count and the status text is recomputed
 * on each read from pid, deviceName, productLabel, deviceUseType and deviceStatus, so changing a
 * var field such as pid or deviceStatus changes them at once. For a gateway,
 * firmwareVersionOrUnknown returns the fifth space-separated token of firmwareVersion, for example
 * "a b c d 1.2" gives "1.2". It falls back to "未知" when there are fewer tokens.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import com.garnerix.base.utils.AppUtil
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeviceBean(
    val createTime: Long? = 0,
    val iconUrl: String? = "",
    val id: String? = "",
    val cuId: Int = 0,//当前用户关系
    val connectTypeId: Int? = 0,//网络类型
    val deviceCategory: String? = "",//设备类别
    val deviceId: String = "",
    override val deviceName: String = "",//设备名称
    var deviceStatus: String = "",//设备状态
    val deviceTypeId: Int = 0,//设备类型
    val deviceUseType: String = "",//设备使用类型 1:普通设备 2:场景设备
    val domain: String? = "",// 服务器
    val _firmwareVersion: String? = "",
    val h5Url: String? = "",
    val hasH5: Int = 0,
    val isNeedGateway: Int = 0,//网关类型：0：直连   1：需要网关
    val isPurposeDevice: Int = 0,//是否是意向绑定设备
    @SerializedName(value = "nickName", alternate = ["nickname"])
    var nickname: String? = "",//设备昵称
    val nodeType: String? = "",
    var pid: String = "",
    val pointName: String? = "",
    val productModel: String? = "",// 产品型号
    val productType: Int = 0,
    var purposeName: String? = "",//意向分组名称
    val productLabel: String? = "",// 设备标签 v1
    val productLabelV2: String? = "",// 设备标签 v2
    val roomId: String? = "",//分组id
    var roomName: String? = "",//分组名称
    var subDeviceKey: String? = "",
    val sourceDeviceDisplayTypeVO: SourceDeviceDisplayTypeVO? = null,
    var isGetDevStatus: Boolean = false,
    var subNode: MutableList<DeviceBean> = mutableListOf(),
    val isReplaceable: Boolean = false
) : BaseExpandNode(), Parcelable, IGroupDeviceUIBean, ISupportAbilityDeviceCombo, IGroupResource {


    /**
     * This is a body property, so the data-class equals, hashCode and copy ignore it, and copy()
     * resets it to false.
     */
    var selected: Boolean = false

    // Same flag as selected.
    var isSelected: Boolean
        @JvmName("isSelectedFlag") get() = selected
        /**
         * Both properties would otherwise compile to setSelected(boolean), so the JVM names are
         * changed to avoid the clash.
         */
        @JvmName("setSelectedFlag") set(value) {
            selected = value
        }
    /**
     * 固件版本
     */
    @SerializedName("firmwareVersion")
    var firmwareVersion: String? = ""

    /**
     * 是否支持OTA升级
     */
    val isSupportOTA: Boolean get() = listOf(
        "ZBLED-A000001",
        "ZBLED-A000002",
        "ZBLED-A000003",
        "ZBGW0-A000002"
    ).contains(pid)

    var enable: Boolean = true

    // Same flag as enable.
    var isEnable: Boolean
        @JvmName("isEnableFlag") get() = enable
        /**
         * The rename is needed because enable and isEnable would both produce setEnable(boolean)
         * on the JVM.
         */
        @JvmName("setEnableFlag") set(value) {
            enable = value
        }

    /**
     * Each read builds a new list from subNode, so adding to the returned list leaves the children
     * unchanged; change subNode instead.
     */
    override val childNode: MutableList<BaseNode>
        get() = subNode.toTypedArray().toMutableList()

    fun getTitle(): String = displayName

    /**
     * This reads deviceStatus every time, so assigning deviceStatus updates the text without
     * rebuilding the bean.
     */
    override val statusText: String get() = AppUtil.getOnlineStatusText(deviceStatus)

    /** 网络状态*/
    override val onlineStatus: OnlineStatusEnum get() = AppUtil.parseOnlineStatus(deviceStatus)

    /**
     * 最近更新时间
     */
    override fun getUpdateTime(): Long? = createTime

    override val imageUrl: String? get() = iconUrl

    // 设备 id，同 deviceId
    val deviceId2: String get() = deviceId

    // 设备名称，同 deviceName
    val deviceName2: String get() = deviceName

    // 所在房间
    override val subtitle: String? get() = roomName

    // 分组下资源所属的类型
    var groupResourceType: GroupResourceType = GroupResourceType.DEVICE

    /**
     * 通道数
     */
    val channelCount: Int
        get() = if (isGateway) {
            // The gateway check runs before switch detection, so a gateway always reports 2
            // channels whatever its name.
            2
        } else if (isSwitchDevice) {
            val name = deviceName
            // deviceName is non-null, so only an empty name reaches the 0 branch.
            if (!name.isNullOrEmpty()) {
                // The first match wins in this order, so a name containing both "二路" and "三路"
                // gives 2. A switch named "智能面板" with no count word gives 1.
                when {
                    name.contains("一路") -> 1 //一路开关，显示一个通道
                    name.contains("二路") -> 2 //二路开关，显示两个通道
                    name.contains("三路") -> 3 //三路开关，显示三个通道
                    name.contains("四路") -> 4 //四路开关，显示四个通道
                    name.contains("五路") -> 5 //五路开关，显示五个通道
                    name.contains("六路") -> 6 //六路开关，显示六个通道
                    else -> 1
                }
            } else 0
        } else 0

    /** 网关 */
    val isGateway: Boolean
        get() = pid == "ZBGW0-A000003"

    /** 网关及网关模块 */
    val isGatewayFamily: Boolean
        get() = listOf("ZBGW0-A000003", "ZBGW0-A000002").contains(pid)

    /** ZB IR device, an ir converter */
    val isZbIrDevice: Boolean
        get() = pid == "ZBIR0-A000001"

    /** 在线 */
    val isOnline
        get() = onlineStatus == OnlineStatusEnum.ONLINE


    /**
     * 是否是直连设备
     */
    val isStandaloneDevice: Boolean get() = isNeedGateway == 0 && productType == 1

    /** 是否是 可控设备 */
    val isControlDevice: Boolean
        get() = deviceUseType.contains('1') && !pid.contains("PD-NODE-ABP9-")

    /** 是否是 场景设备 */
    val isSceneDevice: Boolean
        get() = deviceUseType == "2"

    /** 墙壁开关 */
    val isWallSwitch: Boolean
        get() = pid == "ZBSW0-A000022"

    /**
     * 网关类型：0：直连   1：需要网关
     */
    val needGateway: Int
        get() = isNeedGateway

    /** 情景控制器 */
    val isSceneController: Boolean
        get() = pid == "ZBSCN-A000007"

    /**
     * A non-empty nickname takes priority. With nickname "" or null and deviceName "Lamp", the
     * result is "Lamp".
     */
    val displayName: String
        get() = if (nickname.isNullOrEmpty()) deviceName ?: "" else nickname ?: ""

    /**
     * groupResourceType defaults to DEVICE, so this is true only after a caller sets it to
     * SWITCH_KEY.
     */
    val isSwitchKeyType: Boolean
        get() = groupResourceType == GroupResourceType.SWITCH_KEY

    /**
     * Only these four pid values count; any other pid gives false.
     */
    val isPirDevice: Boolean
        get() = when (pid) {
            "ZBPIR-A000002",
            "ZBPIR-A000001",
            "ZBPIR-A000003",
            "ZBPIR-A000004" -> true

            else -> false
        }

    val isIpCamera: Boolean
        get() = pid == "WFIPC-A000001"


    /** 是否是开关模块 */
    val isSwitchModule: Boolean
        get() = pid == "ZBSW0-A000021" || pid == "ZBSCN-A000010"

    /** 是否是场景面板 */
    val isScenePanel: Boolean
        get() = pid == "ZBSCN-A000004"

    /** 是否是ABP设备 */
    val isAbpNode: Boolean
        get() = deviceUseType.contains('1') && pid.contains("PD-NODE-ABP9-")

    /**
     * 是否是开关设备
     */
    val isSwitchDevice: Boolean
        get() = when {
            // A name containing "智能面板" qualifies whatever its label. Otherwise only productLabel
            // is compared, and productLabelV2 is never consulted.
            deviceName?.contains("智能面板") == true -> true

            productLabel.isNullOrEmpty().not() && productLabel == ProductLabelEnum.SWITCH.code -> true

            else -> false
        }

    /**
     * 获取固件版本
     */
    val firmwareVersionOrUnknown
        get() = if (isGateway)
            (firmwareVersion?.split(" ")?.getOrNull(4) ?: "未知") else (firmwareVersion ?: "未知")

}
