/*
 * Each constant carries a fixed integer code, from 0 to 2.
 */
package com.garnerix.base.bean

/**
 * 厂商 类型
 **/
enum class DeviceSourceType(val code: Int) {
	AYLA(0),
	ALI(1),
	OTHER(2)
}
