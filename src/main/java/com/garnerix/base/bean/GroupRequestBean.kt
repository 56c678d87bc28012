package com.garnerix.base.bean

/**
 * 创建、修改编组的请求体；修改时带 groupId
 */
data class GroupRequestBean(
    val deviceList: List<GroupDeviceBean>,
    val groupName: String?,
    val relations: List<Relation>?,
    val roomId: String?,
    val gatewayDeviceId: String? = null,
    val groupType: Int? = null,
    val groupId: String? = null,
    val productId: String? = null,
    val groupFilterStatus: String? = null,
    val parentId: String? = null,
    val connectionStatus: Int? = null
)
