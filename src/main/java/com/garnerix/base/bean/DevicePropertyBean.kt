/*
 * Wraps a list of TouchPanelDataBean entries as a device's property list.
 */
package com.garnerix.base.bean

data class DevicePropertyBean(val propertyList: List<TouchPanelDataBean>)
