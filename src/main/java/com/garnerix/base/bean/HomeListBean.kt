/*
 * Holds a home's name and id, both required and non-null.
 */
package com.garnerix.base.bean

data class HomeListBean(
    val homeName: String,
    val id: String
)
