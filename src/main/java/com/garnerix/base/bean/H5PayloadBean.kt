/*
 * Pairs a type string with a payload of generic type T.
 */
package com.garnerix.base.bean

data class H5PayloadBean<T>(
    val type: String,
    val payload: T
)
