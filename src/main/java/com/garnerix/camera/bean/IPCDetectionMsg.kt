package com.garnerix.camera.bean

/**
 * 时间表类设置（移动侦测计划、休眠计划）的应答，形如 IPCMsg，但 value 是计划列表 Value.value_list。
 */
data class IPCDetectionMsg(val cam_id: Int, val keyword: String, val value: Value)
