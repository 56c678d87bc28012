package com.garnerix.base.bean

/**
 * Pairs the color and white light group filters with their string values.
 */
enum class GroupFilterEnum(val value: String) {
    FILTER_COLOR_LIGHT("limitGroupDeviceEndpoint1st"),
    FILTER_WHITE_LIGHT("limitGroupDeviceEndpoint2nd");
}
