/*
 * Wraps a nullable list of Repeat entries, so callers must handle null as well as an empty list.
 */
package com.garnerix.camera.bean

data class Value(
    var value_list: List<Repeat>?
)
