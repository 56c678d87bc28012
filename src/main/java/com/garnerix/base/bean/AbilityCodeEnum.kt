/*
 * Ability codes, each carrying the string stored in value.
 */
package com.garnerix.base.bean

enum class AbilityCodeEnum(val value: String) {
    LIGHT("light"),
    COLOR_LIGHT("colorLight")
}
