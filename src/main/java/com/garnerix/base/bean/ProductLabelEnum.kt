/*
 * Ties each product label to a four-digit code string, for example SWITCH to "2000".
 */
package com.garnerix.base.bean

enum class ProductLabelEnum(val code: String) {
    LIGHT("1000"),
    LIGHT_WHITE("1100"),
    LIGHT_COLOR("1200"),
    SWITCH("2000"),
    DLT("3000")
}
