/*
 * Three fixed kinds of source device, each an enum constant.
 */
package com.garnerix.base.bean

enum class PurposeDeviceType {
    INFRARED_SOURCE_DEVICE,
    SWITCH_SOURCE_DEVICE,
    GATEWAY_SOURCE_DEVICE
}
