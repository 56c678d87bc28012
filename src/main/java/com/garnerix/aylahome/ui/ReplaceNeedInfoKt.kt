/*
 * Fetches this device's gateway by deviceId2, building a new CommonApi service on each call.
 */
package com.garnerix.aylahome.ui

import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.data.net.NetWork

suspend fun DeviceBean.replaceNeedInfo() = NetWork.instance.createService(CommonApi::class.java).getDeviceGateway(deviceId2)
