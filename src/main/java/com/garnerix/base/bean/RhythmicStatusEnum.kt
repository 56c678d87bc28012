/*
 * Maps integer codes 0 to 5 to rhythmic status states, each with a Chinese description.
 */
package com.garnerix.base.bean

/**
 * Each code equals the constant's ordinal, and desc cannot be read from outside.
 */
enum class RhythmicStatusEnum(val code: Int, private val desc: String) {
    TURN_OFF(0, "关闭状态"),
    TURN_ON(1, "开启状态"),
    NO_CONFIG(2, "未配置"),
    NO_INTELLIGENT_EXIST(3, "没有智能灯设备"),
    NO_HOME_LOCATION(4, "家庭未设置定位"),
    DEVICE_VERSION_NOT_SUPPORT(5, "网关或节点设备固件版本不支持");

    companion object
}
