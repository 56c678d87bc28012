/*
 * Ability sub-codes, each mapped to the short string in value.
 */
package com.garnerix.base.bean

enum class AbilitySubCodeEnum(val value: String) {
    LIGHT("l"),
    COLOR_TEMPERATURE("t"),
    COLOR_LIGHT("b"),
    COLOR_VALUE("h"),
    SATURATION("s")// 饱和度
}
