package com.garnerix.base.bean

/**
 * Codes run 1 to 5, one above each ordinal; compare by code.
 */
enum class GroupTypeEnum(val code: Int) {
    DEVICE_GROUP(1),//设备组
    GROUP_GROUP(2),//组组
    MIXED_GROUP(3),//混合组
    FACADE_GROUP(4),//外观组
    PRE_GROUP(5),//前置组
}
