/*
 * Enumerates three H5 control types: device, group and biorhythm.
 */
package com.garnerix.base.bean

enum class H5ControlType {
    DEVICE, GROUP, BIORHYTHM
}
