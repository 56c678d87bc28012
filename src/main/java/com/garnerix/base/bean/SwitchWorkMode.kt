package com.garnerix.base.bean

/**
 *
 *@PackageName： com.garnerix.base.bean
 *@Description: 开关类型
 */
enum class SwitchWorkMode(val code: Int) {
    /**
     * The code values 0 and 1 equal the ordinals but are stored separately.
     */
    POWER_MODE(0),//强电模式

    WIRELESS_MODE(1),//无电模式
}
