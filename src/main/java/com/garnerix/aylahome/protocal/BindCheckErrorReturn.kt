package com.garnerix.aylahome.protocal

/**
 * 绑定状态检查失败时的兜底值，即 DeviceBindErrorHandler：kind 0 给出默认的 BaseResp，其余给出 Pair(false, null)。
 */
typealias BindCheckErrorReturn = DeviceBindErrorHandler
