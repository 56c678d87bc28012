package com.garnerix.aylahome.ui

import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.data.net.NetWork

/**
 * Sub-nodes are looked up by the device's pid, not by its device id.
 */
private suspend fun AdvancedFunctionActivity.getGroupWhiteListAndProductInfo2(device: DeviceBean) =
    NetWork.apiService().getSubNodeByProduct(device.pid)
