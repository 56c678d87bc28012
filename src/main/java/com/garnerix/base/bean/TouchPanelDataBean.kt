package com.garnerix.base.bean

/**
 * 面板属性：key 为属性项（如 "nickName"、"Words"），code 为按键属性码，value 为值，label 为显示文字
 */
data class TouchPanelDataBean(
    var cuId: Int = 0,
    var deviceId2: String = "",
    var code: String = "",
    var key: String = "",
    var value: String? = null,
    var label: String? = null,
    var propertyType: String? = null,
    var propertyName: String? = null,
    var propertyValue: String = ""
)
