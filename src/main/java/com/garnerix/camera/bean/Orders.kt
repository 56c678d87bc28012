/*
 * Describes one sort rule: the column name and whether the order is ascending.
 */
package com.garnerix.camera.bean

data class Orders(
    val asc: Boolean,
    val column: String
)
