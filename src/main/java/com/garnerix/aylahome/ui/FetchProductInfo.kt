/*
 * Suspends while fetching product info for the device's pid through api.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.DeviceBean

internal suspend fun AdvancedFunctionActivity.fetchProductInfo(device: DeviceBean) =
    api.getProductInfo(device.pid)
