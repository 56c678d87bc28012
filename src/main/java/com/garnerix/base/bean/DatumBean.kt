package com.garnerix.base.bean

import java.io.Serializable

/**
 * One "leftValue operator rightValue" row of a scene condition or action, as picked from a
 * device function.
 */
class DatumBean : Serializable {
    var functionName: String? = null
    var valueName: String? = null
    var leftValue: String? = null
    var operator: String? = null
    var rightValue: String? = null
    var rightValueType: Int = 0
    var deviceType: Int = 0
    var deviceId: String? = null
    var iconUrl: String? = null
}
