package com.garnerix.user.bean

/**
 * Administrative level of a [CityBean]; [value] is the text its "level" field carries.
 */
enum class CityLevel(val value: String) {
    PROVINCE("province"),
    CITY("city"),
    DISTRICT("district"),
    STREET("street")
}
