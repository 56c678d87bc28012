/*
 * Names four online states, with UNKNOWN kept as a value separate from OFFLINE.
 */
package com.garnerix.base.bean

enum class OnlineStatusEnum {
    ONLINE,
    OFFLINE,
    PARTLY_ONLINE,
    UNKNOWN
}
