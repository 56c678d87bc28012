/*
 * Holds one product entry that can be parcelled and shown in a sectioned list. Rows marked
 * isCategoryType act as headers. Every derived property is recomputed from the constructor fields
 * on each read, and nothing is cached. Those properties classify the entry by source, productType
 * and isNeedGateway, build its list of network setup options, and pick a cloud value from
 * cloudModel by the keys "0" and "1".
 */
package com.garnerix.base.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.SectionEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SubNode constructor(
    val actualIcon: String = "",
    val connectType: String = "",
    val id: Long = 0,
    val isNeedGateway: Int = 0,
    val isPurposeDevice: Int = 0,
    val pid: String = "",
    val productModel: String = "",
    var productName: String = "",
    val productType: Int = 2,
    val source: Int = 0,//0、AYLA，1、ALI
    val virtualIcon: String = "",
    val wifiNetworkMode: String? = "",
    val cloudModel: HashMap<String, String> = hashMapOf(),
    val isCategoryType: Boolean = false
) : Parcelable, SectionEntity {
    val deviceFactoryAndType: DeviceFactoryAndType
        get() = when (Triple(source, productType, isNeedGateway)) {
            Triple(0, 1, 0) -> DeviceFactoryAndType.AYLA_GATEWAY //网关
            Triple(0, 2, 1) -> DeviceFactoryAndType.AYLA_DEVICE //子设备

            Triple(0, 2, 0) -> DeviceFactoryAndType.AYLA_WIFI_DEVICE//WiFi设备

            Triple(1, 1, 0) -> DeviceFactoryAndType.ALI_GATEWAY //阿里网关
            Triple(1, 2, 1) -> DeviceFactoryAndType.ALI_DEVICE //阿里子设备

            Triple(1, 2, 0) -> DeviceFactoryAndType.ALI_WIFI_DEVICE//WiFi设备

            else -> DeviceFactoryAndType.OTHER//未知设备
        }

    val deviceSourceType: DeviceSourceType
        get() = when (source) {
            0 -> DeviceSourceType.AYLA
            1 -> DeviceSourceType.ALI
            else -> DeviceSourceType.OTHER
        }

    /**
     * Returns a new list on every read, in a fixed order of options. The mode checks use substring
     * matching, so a wifiNetworkMode of "13" adds both the "3" and the "1" options.
     */
    val configModes: ArrayList<SelectBean<String>>
        get() {
        val list = arrayListOf<SelectBean<String>>()
        wifiNetworkMode?.let {
            if (it.contains("3")) {
                list.add(SelectBean(false, "蓝牙配网"))
            }
        }
        // isGatewayProduct covers both gateway pids. Other entries get this option only when they
        // need no gateway and connectType is "1".
        if (isGatewayProduct() || (isNeedGateway == 0 && connectType == "1")) {
            list.add(SelectBean(false, "网线配网"))
        }
        wifiNetworkMode?.let {
            if (it.contains("1")) {
                list.add(SelectBean(false, "一键配网"))
            }
        }
        if (pid == "ZBGW0-A000002" || wifiNetworkMode?.contains("2") == true) {
            list.add(SelectBean(false, "AP配网"))
        }
        // The first option becomes the default selection. An empty list is returned with nothing
        // selected.
        if (list.isNotEmpty()) {
            list[0].isSelected = true
        }
        return list
    }

    override val isHeader: Boolean get() = isCategoryType

    /**
     * Headers report -99 and ordinary rows report -100.
     */
    override val itemType: Int get() = if (isCategoryType) -99 else -100

    /**
     * For source 0 the result is cloudModel["0"], or "" if that key is missing. For source 1 the
     * key is "0" when type is AYLA_ALI_BOTH and "1" otherwise, and a missing key returns "" early.
     * Any other source gives "".
     */
    fun getCloudValue(type: GatewayType? = GatewayType.ALI): String {
        var temp = ""
        when (source) {
            0 -> {
                cloudModel["0"]?.let {
                    temp = it
                }
            }
            1 -> {
                temp = if (type == GatewayType.AYLA_ALI_BOTH) {
                    cloudModel["0"] ?: return temp
                } else {
                    cloudModel["1"] ?: return temp//阿里子设备、阿里网关
                }
            }
        }
        return temp
    }

    /**
     * Uses the same lookup as getCloudValue, with the type taken from gatewayType. For example,
     * source 1 with both keys present reads cloudModel["0"].
     */
    val currentCloudValue: String
        get() {
        val type = gatewayType
        var temp = ""
        when (source) {
            0 -> {
                cloudModel["0"]?.let {
                    temp = it
                }
            }
            1 -> {
                temp = if (type == GatewayType.AYLA_ALI_BOTH) {
                    cloudModel["0"] ?: return temp
                } else {
                    cloudModel["1"] ?: return temp
                }
            }
        }
        return temp
    }

    val gatewayType: GatewayType
        get() {
        // Having both keys takes precedence over having either one alone. An empty map gives
        // OTHER.
        return when {
            cloudModel.containsKey("0") && cloudModel.containsKey("1") -> {
                GatewayType.AYLA_ALI_BOTH
            }
            cloudModel.containsKey("0") -> {
                GatewayType.AYLA
            }
            cloudModel.containsKey("1") -> {
                GatewayType.ALI
            }
            else -> {
                GatewayType.OTHER
            }
        }
    }

    /**
     * 是否是特殊网关
     */
    fun isSpecialGateway(): Boolean {
        return pid == "ZBGW0-A000003"
    }

    /**
     * 是否是网关
     */
    fun isGatewayProduct(): Boolean {
        // This includes the pid checked by isSpecialGateway, so a special gateway is also a
        // gateway product.
        return "ZBGW0-A000003" == pid || "ZBGW0-A000002" == pid
    }

    /**
     * 是否是IPC摄像头
     */
    fun isIpcDevice(): Boolean {
        return pid == "WFIPC-A000001"
    }
}
