/*
 * Enumerates three group resource kinds: device, switch key and group.
 */
package com.garnerix.base.bean

enum class GroupResourceType {
    DEVICE,
    SWITCH_KEY,
    GROUP
}
