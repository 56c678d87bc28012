/*
 * Holds nullable min and exclusiveMax strings for a product's pid and name.
 */
package com.garnerix.base.bean

data class GatewayFV(
    private var exclusiveMax: String?, var min: String?, var pid: String, var productName: String
)
