package com.garnerix.base.bean

/**
 * 网关所在的平台，code 与设备的 cuId 一致
 */
enum class DeviceType(val code: Int) {
    AYLA_DEVICE_ID(0),
    ALI_DEVICE_ID(1);

    companion object {
        /**
         * Unknown codes fall back to AYLA_DEVICE_ID.
         */
        fun fromCode(code: Int?): DeviceType = values().firstOrNull { it.code == code } ?: AYLA_DEVICE_ID
    }
}
