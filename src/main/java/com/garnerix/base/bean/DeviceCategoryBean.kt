/*
 * Every field has a default, so either class can be built with no arguments; in SubBean only
 * deviceName and oemModel can be reassigned.
 */
package com.garnerix.base.bean

/**
 * 添加设备的品类：一级品类下分 subs，每个 sub 下是产品节点
 */
data class DeviceCategoryBean(
    val id: Long = 0,
    val name: String = "",
    val subs: List<SubBean> = arrayListOf()
) {
    data class SubBean(
        val id: Long = 0,
        val name: String = "",
        val icon: String? = null,
        val node: List<SubNode> = arrayListOf(),
        var deviceName: String = "",
        var oemModel: String = "",
        val cuId: Long = 0,
        val networkType: Int = 0
    )
}
