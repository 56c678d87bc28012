/*
 * Holds mutable home fields that all default to empty, plus a room-name list that starts empty.
 */
package com.garnerix.base.bean

data class HomeRequest(
    var homeId: String = "",
    var homeLocation: String = "",
    var homeName: String = "",
    var latitude: String = "",
    var longitude: String = "",
    val roomNameList: ArrayList<String> = arrayListOf()
)
