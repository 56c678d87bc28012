/*
 * Wraps any value with a mutable selection flag, while the value itself stays fixed.
 */
package com.garnerix.base.bean

data class SelectBean<T>(
    var isSelected: Boolean,
    val data: T
)
