/*
 * Holds one property write for a device: device id, property name, the value to set, and optional
 * metadata.
 */
package com.garnerix.base.bean

data class BatchProperty(

    /**
     * 设备id
     */
    private val deviceId: String,

    /**
     * property的名称
     */
    private val propertiesName: String,

    /**
     * 数据点控制设置值
     */
    private val value: Any,

    /**
     * 元数据
     */
    private val metadata: Any? = null
)
