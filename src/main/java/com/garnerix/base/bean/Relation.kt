/*
 * Groups optional minimum and exclusive-maximum node strings with GatewayFV entries.
 */
package com.garnerix.base.bean

data class Relation(
    val exclusiveMaxNodeFV: String?,
    val gatewayFV: List<GatewayFV>,
    val minNodeFV: String?,
)
