/*
 * Wraps a single state value of generic type T in one field.
 */
package com.garnerix.base.bean

data class H5StateBean<T>(
    val state: T
)
