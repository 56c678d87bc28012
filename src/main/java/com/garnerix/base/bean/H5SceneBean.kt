/*
 * Wraps a result code, an optional message and optional data of type T.
 */
package com.garnerix.base.bean

data class H5SceneBean<T>(
    val code: Int,
    val msg: String?,
    val data: T?
)
