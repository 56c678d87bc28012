/*
 * Holds a product's pid, name and its list of Relation entries.
 */
package com.garnerix.base.bean

data class DeviceVersionRelation(
    var pid: String, private var productName: String, var relation: List<Relation>
)
