/*
 * Enumerates gateway kinds: ALI, AYLA, both together, or OTHER.
 */
package com.garnerix.base.bean

enum class GatewayType {
    ALI,
    AYLA,
    AYLA_ALI_BOTH, OTHER
}
