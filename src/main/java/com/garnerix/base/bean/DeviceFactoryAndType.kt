/*
 * Three ALI kinds and three AYLA kinds (gateway, device, Wi-Fi device), plus OTHER.
 */
package com.garnerix.base.bean

/**
 * 设备的类型
 */
enum class DeviceFactoryAndType {
    ALI_GATEWAY, ALI_DEVICE, ALI_WIFI_DEVICE,
    AYLA_GATEWAY, AYLA_DEVICE, AYLA_WIFI_DEVICE,
    OTHER;
}
